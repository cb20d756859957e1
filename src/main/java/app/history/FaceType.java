/*
 * Names two face kinds; the constants carry no fields or behavior.
 */
package app.history;

public enum FaceType {
    FRONTAL_FACE, HISTORY_FACE
}
