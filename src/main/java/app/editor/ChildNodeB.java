/*
 * Subclass of Topic that adds no fields or methods of its own.
 */
package app.editor;

public class ChildNodeB extends Topic {
}
