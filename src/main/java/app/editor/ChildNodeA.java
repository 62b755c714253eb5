/*
 * Subclass of Topic adding no members; ParentNode holds one instance.
 */
package app.editor;

public class ChildNodeA extends Topic {
}
