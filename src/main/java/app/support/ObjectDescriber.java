package app.support;

/**
 * Textual rendering helpers for runtime objects.
 */
public abstract class ObjectDescriber {
    /**
     * Appends the short class name and identity hash of an object.
     */
    public static void appendDescription(Object target, StringBuilder out) {
        if (target == null) {
            out.append("null");
            return;
        }

        String name = target.getClass().getSimpleName();
        // Anonymous classes have an empty simple name; the binary name after its last dot, such as
        // "Outer$1", is used instead.
        if (name.length() <= 0) {
            name = target.getClass().getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(dot + 1);
            }
        }

        out.append(name);
        // No closing brace is appended here.
        out.append('{');
        out.append(Integer.toHexString(System.identityHashCode(target)));
    }
}
