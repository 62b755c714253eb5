package app.construction;

/** Defines instructions for how a path should be traced */
public enum PathVerb {
	MOVE, LINE, CUBIC, QUAD, ARC, CLOSE
}
