package ui.compat;

/**
 * Adds nothing; it only gives the superclass a name here.
 */
public class CompatCardView extends c.a.a.b.o.e.a_2 {
}
