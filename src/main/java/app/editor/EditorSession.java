/*
 * Pairs a document with raw bytes, a Validator and an EditType, and provides static helpers that
 * read the shared MathApp.settings.mode.
 */
package app.editor;

import com.evvalio.app.MathApp;

import app.equation.BaseEquationActivity;

public class EditorSession {

	public Document document;
	public byte[] data;
	public Validator state;
	public EditType mode = EditType.EDIT_TYPE_NULL;

	public interface Validator {
		public boolean validate(byte[] data, BaseEquationActivity activity);
	}

	public static boolean isForumMode() {
		switch (MathApp.settings.mode) {
			case FORUM_NEWQ:
			case FORUM_COMMENT:
			case FORUM_REVIEWEDIT:
			case FORUM_ANSWER:
			case FORUM_EDIT:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Maps FORUM_NEWQ, FORUM_EDIT and FORUM_ANSWER to NQ, ED and AN, both FORUM_COMMENT and
	 * FORUM_REVIEWEDIT to CO, and every other type to an empty string.
	 */
	public static String typeCode(EditType type) {
		switch (type) {
			case FORUM_NEWQ:
				return "NQ";
			case FORUM_EDIT:
				return "ED";
			case FORUM_COMMENT:
				return "CO";
			case FORUM_ANSWER:
				return "AN";
			case FORUM_REVIEWEDIT:
				return "CO";
			default:
				return "";
		}
	}

	public static String currentTypeCode() {
		return typeCode(MathApp.settings.mode);
	}

}
