package app.location.choice;

/**
 * Declares no members of its own. Its whole contract comes from the interface it extends.
 */
public interface ChoiceCallback extends o0.h.a.h.g.d {
}
