package document;

/**
 * One answer choice of a quiz question.
 */
public class Choice extends Page {
}
