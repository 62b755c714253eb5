package document;

/**
 * The notes shown with a quiz question's answer.
 */
public class Note extends Page {
}
