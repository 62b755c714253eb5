/*
 * Topic subclass that starts with its own fresh ChildNodeA in child.
 */
package app.editor;

public class ParentNode extends Topic {
    public ChildNodeA child = new ChildNodeA();
}
