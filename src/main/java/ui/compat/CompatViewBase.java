package ui.compat;

/**
 * Adds nothing; it only gives the superclass a name here.
 */
public class CompatViewBase extends c.a.a.b.o.b_2 {
}
