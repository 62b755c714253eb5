/*
 * Builds and refreshes a two-column property panel for a construction editor. The left column
 * lists each entry of editor.objects as a tappable numbered label, and the right column holds the
 * editable rows for the chosen object. buildPanel sizes the container, records the coordinate
 * origin, fills the list and calls selectItem. selectItem marks the chosen label, updates the
 * editor's selection and passes the object, by its runtime class, to addDimensionRows, addArcRows
 * or addShapeRows. Those build rows through addPropertyRow, whose controls are wired back to the
 * editor, the object, its point and both columns, and whose spinner listeners change type or
 * params and then call refreshCanvas. State is shared through static fields (origin, list column,
 * one-shot rawValues flag), so buildPanel must run before any rows are built.
 */
package com.evvalio.matheditor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import java.util.List;

import app.construction.ArcShape;
import app.construction.ConstructionEditor;
import app.construction.PathSegment;
import app.construction.PathVerb;
import app.construction.Point;
import app.construction.RotatedBox;
import app.construction.Shape;
import app.io.StorageUtils;

/**
 * Holds only static members; the abstract modifier keeps the class itself from being instantiated.
 */
public abstract class EditorState {

    /**
     * The list click listener resets this view's background to transparent before each new
     * selection, and buildPanel sets it to null when the panel closes.
     */
    public static View highlightedView;
    // Origin that the coordinate rows are measured from
    public static float originX = 0;
    /**
     * Screen y grows downward, so the position rows show originY - point.y, which makes upward
     * positive. With originY 500 and a point at y 300, the row shows 200 before scaling.
     */
    public static float originY = 0;
    /**
     * The left column of the panel. It is handed to every editor row as secondContainer, and it is
     * null while the panel is closed.
     */
    public static LinearLayout listLayout = null;
    /**
     * One-shot flag read by the next numeric row built by addPropertyRow. When true, that row
     * shows its value as given instead of dividing it by editor.scaleFactor. Every numeric or
     * placeholder row resets it to false, so set it again right before each row that must stay
     * unscaled, such as angles. Spinner rows neither read it nor reset it.
     */
    public static boolean rawValues = false;
    /**
     * True only while the list click listener runs selectItem. selectItem then clears
     * editor.selectedPoint for ordinary objects, so a user tap drops the point selection but a
     * rebuild from buildPanel keeps it.
     */
    public static boolean handlingClick = false;
    /**
     * When true, selectItem skips its canvasView.invalidate call.
     */
    public static boolean skipInvalidate = false;
    /**
     * Raised for the span of refreshCanvas's rebuildPath and invalidate calls, and lowered right
     * after them.
     */
    public static boolean suppressInvalidate = false;
    public static boolean enabled = true;
    public static boolean visible = false;
    /**
     * Numeric and point rows also receive this array as spinnerOptions. Only spinner and
     * placeholder rows read that argument. The side spinner maps position p to type p + 18, so its
     * eight entries cover types 18 to 25.
     */
    public static String[] segmentLabels = {MathApp.encodedStrings[725], MathApp.encodedStrings[726], MathApp.encodedStrings[727], MathApp.encodedStrings[728], MathApp.encodedStrings[729], MathApp.encodedStrings[730], MathApp.encodedStrings[731], MathApp.encodedStrings[732]};
    /**
     * The arc direction spinner maps position p to arc type p + 1, so these two entries stand for
     * types 1 and 2.
     */
    public static String[] directionLabels = {MathApp.encodedStrings[733], MathApp.encodedStrings[734]};
    /**
     * The mirror spinner maps position p to type p + 29, covering types 29 and 30.
     */
    public static String[] mirrorLabels = {MathApp.encodedStrings[735], MathApp.encodedStrings[736]};
    /**
     * Position 0 clears shape.fill and position 1 copies shape.strokeColor into it, in the fill
     * listener of addShapeRows.
     */
    public static String[] fillLabels = {"unfilled", MathApp.encodedStrings[737]};
    /**
     * The selected position is passed as the orient argument of spinnerToType, where 1 picks types
     * 6 or 7 in place of 3 or 4.
     */
    public static String[] axisLabels = {MathApp.encodedStrings[738], MathApp.encodedStrings[739]};
    /**
     * Five entries, one for each value typeToSpinnerIndex can return (0 to 4).
     */
    public static String[] arcTypeLabels = {MathApp.encodedStrings[740], MathApp.encodedStrings[741], MathApp.encodedStrings[742], MathApp.encodedStrings[743], MathApp.encodedStrings[744]};
    /**
     * The angle spinner maps position p to type p + 13, covering 13 to 16. Several numeric rows
     * also pass this array, which they do not read.
     */
    public static String[] angleLabels = {MathApp.encodedStrings[745], MathApp.encodedStrings[746], MathApp.encodedStrings[747], MathApp.encodedStrings[748]};
    /**
     * Position 1 selects type 17 and position 0 selects type 10.
     */
    public static String[] countLabels = {MathApp.encodedStrings[749], MathApp.encodedStrings[750]};
    /**
     * The selected position is written straight into params[5].
     */
    public static String[] toggleLabels = {MathApp.encodedStrings[751], MathApp.encodedStrings[752]};
    /**
     * The unit spinner maps position p to type p + 38, covering 38 and 39.
     */
    public static String[] unitLabels = {MathApp.encodedStrings[753], MathApp.encodedStrings[754]};

    /**
     * Gives the axis spinner position. Types 6 and 7 return 1 and every other type returns 0, so
     * 3/6 and 4/7 are pairs that differ only in this axis.
     */
    public static int orientationIndex(Shape shape) {
        return (shape.type == 6 || shape.type == 7) ? 1 : 0;
    }

    /**
     * Maps a type to its position in arcTypeLabels, dropping the axis. Types 3 and 6 both give 0,
     * and 4 and 7 both give 1. Types 5, 8 and 9 give 2, 3 and 4. Any other type falls to 0.
     */
    public static int typeToSpinnerIndex(int type) {
        switch (type) {
            case 4:
                return 1;
            case 5:
                return 2;
            case 7:
                return 1;
            case 8:
                return 3;
            case 9:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Inverse of typeToSpinnerIndex once the axis is known. orient only matters for positions 0
     * and 1. For example, (1, 1) gives 7 and (1, 0) gives 4, while position 2 gives 5 whatever the
     * axis. An unknown position falls back to 3.
     */
    public static int spinnerToType(int spinnerIndex, int orient) {
        switch (spinnerIndex) {
            case 0:
                return orient == 1 ? 6 : 3;
            case 1:
                return orient == 1 ? 7 : 4;
            case 2:
                return 5;
            case 3:
                return 8;
            case 4:
                return 9;
            default:
                return 3;
        }
    }

    /**
     * Rebuilds the path of editor.selectedObject and redraws the canvas. suppressInvalidate is
     * held true across both calls, so code that reads it can tell this redraw apart from others.
     */
    public static void refreshCanvas(final KeyboardActivity activity, final ConstructionEditor editor) {
        suppressInvalidate = true;
        editor.selectedObject.rebuildPath();
        activity.canvasView.invalidate();
        suppressInvalidate = false;
    }

    /**
     * Both width and height are WRAP_CONTENT. Callers then override the
     * dimensions they need.
     */
    public static LinearLayout.LayoutParams wrapContentParams() {
        // A new instance on each call, so callers can change width, height and margins without
        // touching any other view.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rebuilds the whole panel at the given height, or closes it when the height is 0. The outer
     * catch ends the build with whatever views were already added.
     */
    public static void buildPanel(final KeyboardActivity activity, final ConstructionEditor editor, final LinearLayout container, final int panelHeight) {
        try {
            // The cast assumes the container sits in a LinearLayout parent.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) container.getLayoutParams();
            p.height = panelHeight;
            // The panel takes nine tenths of the screen width; a 1080 px screen gives 972 px.
            p.width = (activity.screenWidth * 9) / 10;
            container.setLayoutParams(p);
            // Clears the earlier content first, so repeated calls replace the rows instead of
            // stacking them.
            container.removeAllViews();
            // A height of 0 means the panel is being closed. The static references are dropped and
            // the container is set to View.GONE, so later clicks find no stale rows.
            if (panelHeight == 0) {
                listLayout = null;
                highlightedView = null;
                container.setVisibility(View.GONE);
                return;
            }
            // The object stored under Integer.MAX_VALUE is used as the origin point. Without it,
            // the editor's centre is used, so an 800 by 600 editor gives (400, 300).
            Point origin = (Point) ConstructionEditor.objectsById.get(Integer.MAX_VALUE);
            if (origin != null) {
                originX = origin.x;
                originY = origin.y;
            } else {
                originX = (float) (editor.width / 2);
                originY = (float) (editor.height / 2);
            }
            container.setVisibility(View.VISIBLE);
            // Each column gets half the content width minus half the 2 dp divider, so both columns
            // plus the divider fill the row. With 1000 px and a 4 px divider, that is 498 + 4 +
            // 498.
            final int dividerWidth = StorageUtils.dpToPx(2.0f);
            LinearLayout mainLayout = new LinearLayout(activity);
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams mainParams = wrapContentParams();
            mainParams.width = activity.getContentWidth();
            mainParams.height = panelHeight;
            container.addView(mainLayout, mainParams);
            LinearLayout leftPanel = new LinearLayout(activity);
            LinearLayout rightPanel = new LinearLayout(activity);
            final LinearLayout proplist = new LinearLayout(activity);
            final LinearLayout arglist = new LinearLayout(activity);
            // Set before any rows are built, because addPropertyRow copies listLayout into each
            // control as secondContainer.
            listLayout = leftPanel;
            // Labels are added in the same order as editor.objects, so a label's child index is
            // its object index. The placeholder label shown for an empty list has index 0, which
            // selectItem rejects because 0 is not below a size of 0. Guides are enabled before the
            // new selection is applied.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (highlightedView != null) {
                            highlightedView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        final int idx = proplist.indexOfChild(view);
                        if (idx >= 0) {
                            // handlingClick marks this selectItem call as a user tap, which makes
                            // it clear the selected point. It is reset right after the call.
                            handlingClick = true;
                            editor.enableGuides();
                            selectItem(editor, arglist, activity, idx, proplist);
                            handlingClick = false;
                        }
                    } catch (Throwable th) {
                    }
                }
            };
            LinearLayout.LayoutParams leftParams = wrapContentParams();
            leftParams.width = (activity.getContentWidth() * 5) / 10 - (dividerWidth / 2);
            leftParams.height = panelHeight;
            ScrollView leftScroll = new ScrollView(activity);
            leftPanel.addView(leftScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            proplist.setOrientation(LinearLayout.VERTICAL);
            mainLayout.addView(leftPanel, leftParams);
            leftScroll.addView(proplist);
            int itemMargin = StorageUtils.dpToPx(4.0f);
            int itemIndex = 0;
            // Each label is numbered from 1 through describeItem and shares the one click
            // listener.
            for (Object object : editor.objects) {
                Shape s = (Shape) object;
                TextView item = new TextView(activity);
                LinearLayout.LayoutParams itemParams = wrapContentParams();
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                item.setText(describeItem(s, itemIndex));
                itemParams.topMargin = itemMargin;
                itemParams.width = (activity.getContentWidth() * 5) / 10 - (dividerWidth / 2);
                proplist.addView(item, itemParams);
                item.setOnClickListener(clickListener);
                itemIndex++;
            }
            // With no objects, a single non-selectable text takes the place of the list.
            if (itemIndex == 0) {
                TextView empty = new TextView(activity);
                LinearLayout.LayoutParams emptyParams = wrapContentParams();
                empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                empty.setText(MathApp.encodedStrings[842]);
                emptyParams.topMargin = itemMargin;
                emptyParams.width = (activity.getContentWidth() * 5) / 10 - (dividerWidth / 2);
                proplist.addView(empty, emptyParams);
            }
            // A gray bar as tall as the panel separates the two columns.
            View line = new View(activity);
            LinearLayout.LayoutParams dividerParams = wrapContentParams();
            dividerParams.width = dividerWidth;
            dividerParams.height = panelHeight;
            line.setBackgroundColor(Color.GRAY);
            mainLayout.addView(line, dividerParams);
            // The white right column scrolls arglist, which receives the rows for the selected
            // object.
            rightPanel.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams rightParams = wrapContentParams();
            rightParams.width = (activity.getContentWidth() * 5) / 10 - (dividerWidth / 2);
            rightParams.height = panelHeight;
            ScrollView rightScroll = new ScrollView(activity);
            rightPanel.addView(rightScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            arglist.setOrientation(LinearLayout.VERTICAL);
            mainLayout.addView(rightPanel, rightParams);
            rightScroll.addView(arglist);
            // When deferSelect is set, the right column shows a hint only if objects are staged or
            // one is pending; otherwise it stays empty. Without deferSelect, the current selection
            // is rebuilt through selectItem with handlingClick false, so the selected point
            // survives. If the object is not in the list, indexOf gives -1 and selectItem does
            // nothing.
            if (editor.selectedObject != null) {
                if (editor.deferSelect) {
                    if (editor.stagedObjects.size() <= 0 && editor.pendingObject == null) {
                        return;
                    }
                    int hintMargin = StorageUtils.dpToPx(4.0f);
                    TextView hint = new TextView(activity);
                    LinearLayout.LayoutParams hintParams = wrapContentParams();
                    hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    hint.setText(MathApp.encodedStrings[843]);
                    hintParams.topMargin = hintMargin;
                    hintParams.width = (activity.getContentWidth() * 5) / 10 - (dividerWidth / 2);
                    arglist.addView(hint, hintParams);
                    return;
                }
                selectItem(editor, arglist, activity, editor.objects.indexOf(editor.selectedObject), proplist);
            } else {
                // Shown when nothing is selected.
                int emptyMargin = StorageUtils.dpToPx(4.0f);
                TextView empty = new TextView(activity);
                LinearLayout.LayoutParams emptyParams2 = wrapContentParams();
                empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                empty.setText(MathApp.encodedStrings[844]);
                emptyParams2.topMargin = emptyMargin;
                emptyParams2.width = (activity.getContentWidth() * 5) / 10 - (dividerWidth / 2);
                arglist.addView(empty, emptyParams2);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Builds rows for a plain Shape. A finished shape gets a single header and returns before the
     * padding. Types 1 to 299 get type-specific controls, then a header and two point-picker rows
     * per point. Type 0 and types 300 and above get two editable position rows per point. Every
     * unfinished shape ends with 20 blank rows.
     */
    private static void addShapeRows(final Shape shape, final ConstructionEditor editor, final LinearLayout container, final KeyboardActivity activity, final int position) {
        if (shape.finished) {
            addHeaderRow(MathApp.encodedStrings[819], shape, editor, container, activity, 0);
            return;
        }
        if (shape.type != 0 && shape.type < 300) {
            switch (shape.type) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    final int arcTypeIndex = typeToSpinnerIndex(shape.type);
                    // Any nonzero fill counts as filled, so the fill spinner starts at 1.
                    final int fillIndex = shape.fill == 0 ? 0 : 1;
                    final int orientIndex = orientationIndex(shape);
                    // Each branch checks the current fill before changing it, so the spinner's
                    // first selection, which matches the state, leaves the shape alone and skips a
                    // redraw.
                    AdapterView.OnItemSelectedListener fillListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            try {
                                if (selectedArg == 0 && shape.fill != 0) {
                                    shape.fill = 0;
                                    refreshCanvas(activity, editor);
                                }
                                if (selectedArg == 1 && shape.fill == 0) {
                                    // The fill takes the stroke colour as it is at this moment;
                                    // later stroke changes are not copied.
                                    shape.fill = shape.strokeColor;
                                    refreshCanvas(activity, editor);
                                }
                            } catch (Throwable th) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    // Attached to the third row, the arcTypeLabels spinner. It keeps the current
                    // axis and picks a new type from the chosen position.
                    AdapterView.OnItemSelectedListener orientationListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            try {
                                int newType = spinnerToType(selectedArg, orientationIndex(shape));
                                if (shape.type != newType) {
                                    // When params[1] names an ArcShape, only the type changes.
                                    // Otherwise params[0] and params[1] are swapped whenever the
                                    // type moves into or out of the group {3, 6, 8}. For example,
                                    // type 3 with position 1 and axis 0 becomes 4; 3 is in the
                                    // group and 4 is not, so the two params swap.
                                    if (ConstructionEditor.objectsById.get(shape.params[1]) instanceof ArcShape) {
                                        shape.type = newType;
                                    } else {
                                        boolean circleOrSquare = shape.type == 8 || shape.type == 3 || shape.type == 6;
                                        boolean circleOrSquare2 = newType == 8 || newType == 3 || newType == 6;
                                        if (circleOrSquare != circleOrSquare2) {
                                            int temp = shape.params[1];
                                            shape.params[1] = shape.params[0];
                                            shape.params[0] = temp;
                                        }
                                        shape.type = newType;
                                    }
                                    refreshCanvas(activity, editor);
                                }
                            } catch (Throwable th) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    // Keeps the arc-type position and changes only the axis. Type 4 with position
                    // 1 becomes spinnerToType(1, 1) = 7. Types 5, 8 and 9 come back unchanged, so
                    // nothing happens for them. No param swap is needed because 3 and 6 are both
                    // in the group of the other listener, while 4 and 7 are both outside it.
                    AdapterView.OnItemSelectedListener axisListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            try {
                                int newType = spinnerToType(typeToSpinnerIndex(shape.type), selectedArg);
                                if (shape.type != newType) {
                                    shape.type = newType;
                                    refreshCanvas(activity, editor);
                                }
                            } catch (Throwable th) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    // The rows appear in this order: fill, axis, arc type. The axis row starts at
                    // orientIndex and the arc-type row at typeToSpinnerIndex.
                    addPropertyRow(MathApp.encodedStrings[820], 1, fillIndex, fillLabels, shape, editor, container, activity, position, null, fillListener, null);
                    addPropertyRow(MathApp.encodedStrings[821], 1, orientIndex, axisLabels, shape, editor, container, activity, position, null, axisListener, null);
                    addPropertyRow(MathApp.encodedStrings[822], 1, arcTypeIndex, arcTypeLabels, shape, editor, container, activity, position, null, orientationListener, null);
                    break;
                case 10:
                case 17:
                    // Type 17 shows position 1 and type 10 shows position 0.
                    final int selectedIndex = shape.type == 17 ? 1 : 0;
                    AdapterView.OnItemSelectedListener directionListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            // Switching between 10 and 17 swaps params[0] and params[1] unless
                            // params[1] names an ArcShape, then redraws.
                            int newType = selectedArg == 1 ? 17 : 10;
                            if (shape.type != newType) {
                                shape.type = newType;
                                if (!(ConstructionEditor.objectsById.get(shape.params[1]) instanceof ArcShape)) {
                                    int temp = shape.params[1];
                                    shape.params[1] = shape.params[0];
                                    shape.params[0] = temp;
                                }
                                refreshCanvas(activity, editor);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    addPropertyRow(MathApp.encodedStrings[836], 1, selectedIndex, countLabels, shape, editor, container, activity, position, null, directionListener, null);
                    break;
                case 11:
                case 12:
                    addHeaderRow(MathApp.encodedStrings[823], shape, editor, container, activity, 0);
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                    // Position p becomes type p + 13, and the row starts at shape.type - 13, so
                    // types 13 to 16 map onto positions 0 to 3.
                    AdapterView.OnItemSelectedListener angleListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            int newType = selectedArg + 13;
                            try {
                                if (shape.type != newType) {
                                    shape.type = newType;
                                    refreshCanvas(activity, editor);
                                }
                            } catch (Throwable th) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    addPropertyRow(MathApp.encodedStrings[825], 1, shape.type - 13, angleLabels, shape, editor, container, activity, position, null, angleListener, null);
                    break;
                case 26:
                case 27:
                    // Writes the chosen position (0 or 1) into params[5]. The row starts at 1 for
                    // any nonzero value.
                    AdapterView.OnItemSelectedListener showTailListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            try {
                                if (shape.params[5] != selectedArg) {
                                    shape.params[5] = selectedArg;
                                    refreshCanvas(activity, editor);
                                }
                            } catch (Throwable th) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    int tailIndex = shape.params[5] == 0 ? 0 : 1;
                    addPropertyRow(MathApp.encodedStrings[832], 1, tailIndex, toggleLabels, shape, editor, container, activity, position, null, showTailListener, null);
                    // These params are kept as integers in hundredths. params[2] = 250 is shown as
                    // 2.5 divided by scaleFactor, because rawValues is false here. The index
                    // argument (2, 3, 4) goes to the field as paramKind in place of the object
                    // position.
                    addPropertyRow(MathApp.encodedStrings[833], 0, (((float) shape.params[2]) * 1.0f) / 100.0f, angleLabels, shape, editor, container, activity, 2, null, null, null);
                    addPropertyRow(MathApp.encodedStrings[834], 0, (((float) shape.params[3]) * 1.0f) / 100.0f, angleLabels, shape, editor, container, activity, 3, null, null, null);
                    addPropertyRow(MathApp.encodedStrings[835], 0, (((float) shape.params[4]) * 1.0f) / 100.0f, angleLabels, shape, editor, container, activity, 4, null, null, null);
                    break;
                case 28:
                    // One scaled row read from params[2], in hundredths.
                    addPropertyRow(MathApp.encodedStrings[826], 0, (((float) shape.params[2]) * 1.0f) / 100.0f, angleLabels, shape, editor, container, activity, 2, null, null, null);
                    break;
                case 29:
                case 30:
                    // Position p becomes type p + 29, and the row starts at shape.type - 29.
                    AdapterView.OnItemSelectedListener mirrorListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            int newType = selectedArg + 29;
                            try {
                                if (shape.type != newType) {
                                    shape.type = newType;
                                    refreshCanvas(activity, editor);
                                }
                            } catch (Throwable th) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    addPropertyRow(MathApp.encodedStrings[830], 1, shape.type - 29, mirrorLabels, shape, editor, container, activity, position, null, mirrorListener, null);
                    // Read from params[3] in hundredths and divided by scaleFactor.
                    addPropertyRow(MathApp.encodedStrings[831], 0, (((float) shape.params[3]) * 1.0f) / 100.0f, angleLabels, shape, editor, container, activity, 2, null, null, null);
                    break;
                case 33:
                    // rawValues keeps this value out of scaleFactor, so params[2] = 4500 shows as
                    // 45.000.
                    rawValues = true;
                    addPropertyRow(MathApp.encodedStrings[828], 0, (((float) shape.params[2]) * 1.0f) / 100.0f, angleLabels, shape, editor, container, activity, 2, null, null, null);
                    break;
                case 35:
                    // Shown unscaled like type 33, so params[2] = 1250 shows as 12.500.
                    rawValues = true;
                    addPropertyRow(MathApp.encodedStrings[827], 0, (((float) shape.params[2]) * 1.0f) / 100.0f, angleLabels, shape, editor, container, activity, 2, null, null, null);
                    break;
                case 36:
                    addHeaderRow(MathApp.encodedStrings[829], shape, editor, container, activity, 0);
                    break;
                case 38:
                case 39:
                    // Position p becomes type p + 38, and the row starts at shape.type - 38.
                    AdapterView.OnItemSelectedListener unitListener = new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                            int newType = selectedArg + 38;
                            try {
                                if (shape.type != newType) {
                                    shape.type = newType;
                                    refreshCanvas(activity, editor);
                                }
                            } catch (Throwable th) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    };
                    addPropertyRow(MathApp.encodedStrings[824], 1, shape.type - 38, unitLabels, shape, editor, container, activity, position, null, unitListener, null);
                    break;
                default:
                    break;
            }
            // Every type in this range, including those with no case of their own, ends with a
            // header and two point-picker rows per point, labelled from 1.
            addHeaderRow(MathApp.encodedStrings[837], shape, editor, container, activity, 0);
            for (int i2 = 0; i2 < shape.points.size(); i2++) {
                Point point2 = (Point) shape.points.get(i2);
                addRelativeRows(MathApp.encodedStrings[838] + (i2 + 1), point2, shape, editor, container, activity);
            }
        } else {
            // Type 0 and types 300 and above get editable x/y fields for each point in place of
            // pickers.
            for (int i = 0; i < shape.points.size(); i++) {
                Point point = (Point) shape.points.get(i);
                addPositionRows(MathApp.encodedStrings[839] + (i + 1), point, shape, editor, container, activity);
            }
        }
        // Pad the list with empty rows
        for (int i4 = 0; i4 < 20; i4++) {
            // Each blank row is a PointSelector with empty text, no element and no point, and its
            // kind set to the object position. Like every placeholder row, it also resets
            // rawValues.
            addPropertyRow("", 3, 0.0f, new String[]{""}, null, editor, container, activity, position, null, null, null);
        }
    }

    /**
     * Builds rows for a RotatedBox. Types 0 and 302 get position rows for the first point and a
     * rotation row. Types 18 to 25 get a side spinner and a rotation row. Every other type gets
     * nothing.
     */
    public static void addDimensionRows(final RotatedBox box, final ConstructionEditor editor, final LinearLayout container, final KeyboardActivity activity, final int position) {
        View.OnClickListener nothing = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        switch (box.type) {
            case 0:
            case 302:
                addPositionRows(MathApp.encodedStrings[797], (Point) box.points.get(0), box, editor, container, activity);
                rawValues = true;
                // The rotation is shown negated and unscaled with paramKind 2, so a rotation of 30
                // shows as -30.000. The box needs at least one point for the position rows.
                addPropertyRow(MathApp.encodedStrings[798], 0, -1.0f * box.rotation, segmentLabels, box, editor, container, activity, 2, nothing, null, null);
                return;
            default:
                switch (box.type) {
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        // Position p becomes type p + 18, and the row starts at box.type - 18.
                        AdapterView.OnItemSelectedListener sideListener = new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                                int newType = selectedArg + 18;
                                try {
                                    if (box.type != newType) {
                                        box.type = newType;
                                        refreshCanvas(activity, editor);
                                    }
                                } catch (Throwable th) {
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        };
                        addPropertyRow(MathApp.encodedStrings[795], 1, box.type - 18, segmentLabels, box, editor, container, activity, position, nothing, sideListener, null);
                        rawValues = true;
                        // The same negated, unscaled rotation row as for types 0 and 302.
                        addPropertyRow(MathApp.encodedStrings[796], 0, -1.0f * box.rotation, segmentLabels, box, editor, container, activity, 2, nothing, null, null);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Builds rows for an ArcShape. Types 1 and 2 get a direction spinner and two angle pickers.
     * Types 34 and 37 get param rows and picker rows for the centre. Type 0 and types 300 and
     * above get editable centre, radius and angle rows. Other types get nothing.
     */
    public static void addArcRows(final ArcShape arc, final ConstructionEditor editor, final LinearLayout container, final KeyboardActivity activity, final int position) {
        if (arc.type != 0 && arc.type < 300) {
            if (arc.type == 1 || arc.type == 2) {
                AdapterView.OnItemSelectedListener directionListener = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedArg, long l) {
                        int newType = selectedArg + 1;
                        try {
                            if (arc.type != newType) {
                                arc.type = newType;
                                refreshCanvas(activity, editor);
                            }
                        } catch (Throwable th) {
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                };
                addPropertyRow(MathApp.encodedStrings[803], 1, arc.type - 1, directionLabels, arc, editor, container, activity, position, null, directionListener, null);
                // Radians are turned into degrees with the sign flipped and are not scaled. A
                // startAngle of π/2 shows as -90.000, and kinds 4 and 5 tell the pickers which
                // angle they edit.
                float startDeg = (float) (((arc.startAngle * 180.0f) * -1.0d) / 3.141592653589793d);
                float sweepDeg = (float) (((arc.sweepAngle * 180.0f) * -1.0f) / 3.141592653589793d);
                addHeaderRow(MathApp.encodedStrings[804], arc, editor, container, activity, 0);
                rawValues = true;
                addPropertyRow(MathApp.encodedStrings[805], 2, startDeg, segmentLabels, arc, editor, container, activity, 4, null, null, null);
                rawValues = true;
                addPropertyRow(MathApp.encodedStrings[806], 2, sweepDeg, segmentLabels, arc, editor, container, activity, 5, null, null, null);
                return;
            }
            // Type 34 first shows params[1] scaled, and type 37 skips that row. params[2] is then
            // shown negated and params[3] as is, both unscaled in hundredths; 9000 in params[2]
            // shows as -90.000.
            if (arc.type == 34 || arc.type == 37) {
                if (arc.type != 37) {
                    addPropertyRow(MathApp.encodedStrings[807], 0, (((float) arc.params[1]) * 1.0f) / 100.0f, segmentLabels, arc, editor, container, activity, 7, null, null, null);
                }
                rawValues = true;
                addPropertyRow(MathApp.encodedStrings[808], 0, ((-1.0f) * ((float) arc.params[2])) / 100.0f, segmentLabels, arc, editor, container, activity, 8, null, null, null);
                rawValues = true;
                addPropertyRow(MathApp.encodedStrings[809], 0, (((float) arc.params[3]) * 1.0f) / 100.0f, segmentLabels, arc, editor, container, activity, 9, null, null, null);
                addHeaderRow(MathApp.encodedStrings[810], arc, editor, container, activity, 0);
                // The centre is picked through point-picker rows. Type 37 then adds a radiusX
                // picker, which is divided by scaleFactor, with kind 9.
                addRelativeRows(MathApp.encodedStrings[811], arc.center, arc, editor, container, activity);
                if (arc.type == 37) {
                    addPropertyRow(MathApp.encodedStrings[812], 2, arc.radiusX, segmentLabels, arc, editor, container, activity, 9, null, null, null);
                    return;
                }
            }
        } else {
            addPositionRows(MathApp.encodedStrings[813], arc.center, arc, editor, container, activity);
            // A centre whose index is Integer.MAX_VALUE, the origin key, gets only its position
            // rows.
            if (arc.center.index != Integer.MAX_VALUE) {
                // Both radii are divided by scaleFactor, because rawValues is false for these
                // rows.
                addPropertyRow(MathApp.encodedStrings[814], 0, arc.radiusX, segmentLabels, arc, editor, container, activity, 2, null, null, null);
                addPropertyRow(MathApp.encodedStrings[815], 0, arc.radiusY, segmentLabels, arc, editor, container, activity, 3, null, null, null);
                // Angles are converted like the type 1 and 2 branch: degrees with the sign
                // flipped. A sweep of π shows as -180.000.
                float startDeg = (float) (((arc.startAngle * 180.0f) * -1.0f) / 3.141592653589793d);
                float sweepDeg = (float) (((arc.sweepAngle * 180.0f) * -1.0f) / 3.141592653589793d);
                rawValues = true;
                addPropertyRow(MathApp.encodedStrings[816], 0, startDeg, segmentLabels, arc, editor, container, activity, 4, null, null, null);
                rawValues = true;
                addPropertyRow(MathApp.encodedStrings[817], 0, sweepDeg, segmentLabels, arc, editor, container, activity, 5, null, null, null);
                rawValues = true;
                // Rotation is shown negated and unscaled with paramKind 6.
                addPropertyRow(MathApp.encodedStrings[818], 0, (-1.0f) * arc.rotation, segmentLabels, arc, editor, container, activity, 6, null, null, null);
            }
        }
    }

    /**
     * Adds the light-gray title row that names the selected object.
     */
    public static void addItemLabel(Shape item, ConstructionEditor editor, LinearLayout container, KeyboardActivity activity, int position) {
        TextView label = new TextView(activity);
        LinearLayout.LayoutParams labelParams = wrapContentParams();
        labelParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The position is the object's index, so the title number matches the left list.
        label.setText(describeItem(item, position));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        container.addView(label, labelParams);
        label.setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Shows the rows of object number selectedArg in container. Out-of-range indices, including -1
     * from indexOf, return at once and leave the container as it was.
     */
    public static void selectItem(ConstructionEditor editor, LinearLayout container, KeyboardActivity activity, int selectedArg, LinearLayout proplist) {
        int i = selectedArg;
        if (i >= 0) {
            if (i < editor.objects.size()) {
                container.removeAllViews();
                int i2 = 0;
                while (true) {
                    int i3 = i2;
                    // Marks the chosen label white and the others transparent. requestChildFocus
                    // asks the enclosing ScrollView to bring that label into view.
                    if (i3 >= proplist.getChildCount()) {
                        break;
                    }
                    View v = proplist.getChildAt(i3);
                    if (i != i3) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        v.setBackgroundColor(Color.WHITE);
                        proplist.requestChildFocus(v, v);
                    }
                    i2 = i3 + 1;
                }
                Shape temp = (Shape) editor.objects.get(i);
                // Types 300 and 33 are always selected directly, even under deferSelect, and their
                // first point becomes the selected point, so they must have at least one point.
                if (temp.type == 300 || temp.type == 33) {
                    editor.selectedObject = temp;
                    editor.selectedPoint = (Point) temp.points.get(0);
                    editor.zoomBy(0.0f, activity.getContentWidth());
                } else {
                    // Under deferSelect the tapped object only becomes pending, and
                    // editor.selectedObject keeps its old value.
                    if (editor.deferSelect) {
                        editor.pendingObject = temp;
                    } else {
                        editor.selectedObject = temp;
                        editor.zoomBy(0.0f, activity.getContentWidth());
                    }
                    if (handlingClick) {
                        editor.selectedPoint = null;
                    }
                }
                // skipInvalidate lets a caller rebuild the rows without a canvas redraw.
                if (!skipInvalidate) {
                    activity.canvasView.invalidate();
                }
                addItemLabel(temp, editor, container, activity, i);
                // RotatedBox is tested before ArcShape, and anything else goes to addShapeRows.
                if (temp instanceof RotatedBox) {
                    addDimensionRows((RotatedBox) temp, editor, container, activity, i);
                } else if (temp instanceof ArcShape) {
                    addArcRows((ArcShape) temp, editor, container, activity, i);
                } else {
                    addShapeRows(temp, editor, container, activity, i);
                }
            }
        }
    }

    /**
     * Appends a full-width bold title row to container.
     */
    public static void addHeaderRow(String title, Shape item, ConstructionEditor editor, LinearLayout container, KeyboardActivity activity, int position) {
        TextView header = new TextView(activity);
        LinearLayout.LayoutParams headerParams = wrapContentParams();
        headerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        header.setText(title);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        container.addView(header, headerParams);
    }

    /**
     * Builds the list text " n. " plus a description, with n counted from 1, so idx 2 gives " 3.
     * ". Type 0 is described by runtime class and path contents; other types use one fixed
     * MathApp.encodedStrings entry per type or type group.
     */
    public static String describeItem(Shape item, int idx) {
        StringBuilder prefix = new StringBuilder(" ");
        prefix.append(idx + 1).append(". ");
        switch (item.type) {
            case 0:
                if (item instanceof RotatedBox) {
                    return prefix.toString() + MathApp.encodedStrings[777];
                }
                if (item instanceof ArcShape) {
                    ArcShape arc = (ArcShape) item;
                    if (arc.center.index == Integer.MAX_VALUE) {
                        return prefix.toString() + MathApp.encodedStrings[778];
                    }
                    // The sweep's size is capped at one full turn. Within 0.01 of 2π it counts as
                    // full. Unequal radii pick entries 781/782, and equal radii pick 779/780.
                    float sweep = Math.abs(arc.sweepAngle);
                    if (((double) sweep) > 6.283185307179586d) {
                        sweep = 6.2831855f;
                    }
                    if (arc.radiusX != arc.radiusY) {
                        if (Math.abs(((double) sweep) - 6.283185307179586d) < 0.01d) {
                            return prefix.toString() + MathApp.encodedStrings[781];
                        }
                        return prefix.toString() + MathApp.encodedStrings[782];
                    } else if (Math.abs(((double) sweep) - 6.283185307179586d) < 0.01d) {
                        return prefix.toString() + MathApp.encodedStrings[779];
                    } else {
                        return prefix.toString() + MathApp.encodedStrings[780];
                    }
                } else if (item.finished) {
                    // A finished shape returns this entry without the " n. " prefix.
                    return MathApp.encodedStrings[783];
                } else {
                    // Counts straight and curved segments in one pass. A MOVE after the first
                    // segment marks the path as disconnected, and any CLOSE marks it as closed.
                    int totalLines = 0;
                    int curveCount = 0;
                    boolean hasCurves = false;
                    boolean isClosed = false;
                    boolean hasDisconnectedLines = false;
                    boolean isFirst = true;
                    for (PathSegment segment : (List<PathSegment>) item.segments) {
                        if (segment.type.equals(PathVerb.QUAD) || segment.type.equals(PathVerb.CUBIC)) {
                            hasCurves = true;
                            curveCount++;
                        }
                        if (segment.type.equals(PathVerb.MOVE) && !isFirst) {
                            hasDisconnectedLines = true;
                        }
                        if (segment.type.equals(PathVerb.CLOSE)) {
                            isClosed = true;
                        }
                        if (segment.type.equals(PathVerb.LINE)) {
                            totalLines++;
                        }
                        isFirst = false;
                    }
                    String description = MathApp.encodedStrings[784];
                    // Open or disconnected paths start from the line count plus entry 785; exactly
                    // one line switches to entry 786.
                    if (hasDisconnectedLines || !isClosed) {
                        description = Integer.toString(totalLines) + MathApp.encodedStrings[785];
                    }
                    if (totalLines == 1) {
                        description = MathApp.encodedStrings[786];
                    }
                    // A closed, connected path without curves counts its closing edge as one more
                    // line. MOVE, LINE, LINE, LINE, CLOSE gives 3 + 1 = 4, which picks entry 789.
                    if (isClosed && !hasDisconnectedLines && curveCount == 0) {
                        totalLines++;
                    }
                    if (isClosed && !hasCurves) {
                        if (totalLines == 1) {
                            description = MathApp.encodedStrings[787];
                        } else if (totalLines == 3) {
                            description = MathApp.encodedStrings[788];
                        } else if (totalLines == 4) {
                            description = MathApp.encodedStrings[789];
                        } else if (totalLines == 5) {
                            description = MathApp.encodedStrings[790];
                        } else if (totalLines == 6) {
                            description = MathApp.encodedStrings[791];
                        } else {
                            description = MathApp.encodedStrings[792];
                        }
                    }
                    // Curved paths get the curve count appended between entries 793 and 794.
                    if (hasCurves) {
                        return prefix.toString() + description + MathApp.encodedStrings[793] + curveCount + MathApp.encodedStrings[794];
                    }
                    return prefix.toString() + description;
                }
            case 1:
            case 2:
                return prefix.toString() + MathApp.encodedStrings[763];
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return prefix.toString() + MathApp.encodedStrings[755];
            case 10:
            case 17:
                return prefix.toString() + MathApp.encodedStrings[761];
            case 11:
                return prefix.toString() + MathApp.encodedStrings[756];
            case 12:
                return prefix.toString() + MathApp.encodedStrings[757];
            case 13:
            case 14:
            case 15:
            case 16:
                return prefix.toString() + MathApp.encodedStrings[760];
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return prefix.toString() + MathApp.encodedStrings[762];
            case 26:
                return prefix.toString() + MathApp.encodedStrings[766];
            case 27:
                return prefix.toString() + MathApp.encodedStrings[767];
            case 28:
                return prefix.toString() + MathApp.encodedStrings[764];
            case 29:
            case 30:
                return prefix.toString() + MathApp.encodedStrings[765];
            case 33:
                return prefix.toString() + MathApp.encodedStrings[772];
            case 34:
                return prefix.toString() + MathApp.encodedStrings[770];
            case 35:
                return prefix.toString() + MathApp.encodedStrings[773];
            case 36:
                return prefix.toString() + MathApp.encodedStrings[774];
            case 37:
                return prefix.toString() + MathApp.encodedStrings[771];
            case 38:
                return prefix.toString() + MathApp.encodedStrings[758];
            case 39:
                return prefix.toString() + MathApp.encodedStrings[759];
            case 300:
                return prefix.toString() + MathApp.encodedStrings[768];
            case 301:
                return prefix.toString() + MathApp.encodedStrings[769];
            case 302:
                return prefix.toString() + MathApp.encodedStrings[775];
            default:
                // Any type without its own case gets entry 776.
                return prefix.toString() + MathApp.encodedStrings[776];
        }
    }

    /**
     * Adds two editable fields for a point, with paramKind 0 for x and 1 for y, measured from the
     * origin with y flipped. With origin (400, 300) and a point at (450, 200), the fields show 50
     * and 100, each divided by scaleFactor.
     */
    public static void addPositionRows(String name, Point point, Shape item, ConstructionEditor editor, LinearLayout container, KeyboardActivity activity) {
        addPropertyRow(name + MathApp.encodedStrings[799], 0, point.x - originX, segmentLabels, item, editor, container, activity, 0, null, null, point);
        addPropertyRow(name + MathApp.encodedStrings[800], 0, originY - point.y, segmentLabels, item, editor, container, activity, 1, null, null, point);
    }

    /**
     * Gives the same values as addPositionRows, but as point pickers (inputType 2) in place of
     * text fields.
     */
    public static void addRelativeRows(String name, Point point, Shape item, ConstructionEditor editor, LinearLayout container, KeyboardActivity activity) {
        addPropertyRow(name + MathApp.encodedStrings[801], 2, point.x - originX, segmentLabels, item, editor, container, activity, 0, null, null, point);
        addPropertyRow(name + MathApp.encodedStrings[802], 2, originY - point.y, segmentLabels, item, editor, container, activity, 1, null, null, point);
    }

    /**
     * Appends one horizontal row to container: a label, then a control chosen by inputType. 0 is a
     * numeric field, 1 a spinner, 2 a point picker showing the number, and 3 a point picker
     * showing spinnerOptions[0]; any other value adds the label alone. index becomes the control's
     * paramKind or kind.
     */
    public static void addPropertyRow(String label, int inputType, float value, String[] spinnerOptions, Shape item, ConstructionEditor editor, LinearLayout container, KeyboardActivity activity, int index, View.OnClickListener clickHandler, AdapterView.OnItemSelectedListener spinnerHandler, Point point) {
        LinearLayout row = new LinearLayout(activity);
        LinearLayout.LayoutParams rowParams = wrapContentParams();
        rowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        row.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(row, rowParams);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setPadding(10, 2, 20, 2);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        // The row of the currently selected point is drawn in bold red.
        if (point != null && point == editor.selectedPoint) {
            labelView.setTextColor(Color.RED);
            labelView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        row.addView(labelView);
        switch (inputType) {
            case 0:
                ParameterEditText input = new ParameterEditText(activity);
                // Unless rawValues was set, the value is shown in editor units: 150 with a
                // scaleFactor of 1.5 shows as 100.000. String.format with no locale follows the
                // device's default locale for the decimal separator.
                float displayValue = value;
                if (!rawValues) {
                    displayValue /= editor.scaleFactor;
                }
                rawValues = false;
                input.setText(String.format("%.3f", new Object[]{Float.valueOf(displayValue)}));
                input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                // These are the Android input type flags for a number class, decimal and signed,
                // so the keyboard allows values such as -12.5.
                input.setInputType(2 | 8192 | 4096);
                input.setSingleLine();
                input.activity = activity;
                input.element = item;
                input.point = point;
                input.expression = editor;
                // The field is its own focus listener, and it gets the object, point, editor and
                // both columns it needs to apply an edit.
                input.setOnFocusChangeListener(input);
                input.setPadding(10, 2, 0, 2);
                input.paramKind = index;
                input.container = container;
                input.secondContainer = listLayout;
                row.addView(input);
                return;
            case 1:
                Spinner spinner = new Spinner(activity);
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, R.layout.propspinneritem, spinnerOptions);
                spinnerAdapter.setDropDownViewResource(R.layout.propspinneritem);
                spinner.setAdapter(spinnerAdapter);
                // The listener is set before setSelection, so the first selection reaches it.
                // Every listener in this file compares against the current type or param first, so
                // that call leaves the shape unchanged.
                spinner.setOnItemSelectedListener(spinnerHandler);
                row.addView(spinner);
                spinner.setAdapter(spinnerAdapter);
                // The float value is cast to a position, so 1.0 selects entry 1.
                spinner.setSelection((int) value);
                return;
            case 2:
                float displayValue2 = value;
                // Uses the same scaling and one-shot reset as the numeric field.
                if (!rawValues) {
                    displayValue2 /= editor.scaleFactor;
                }
                rawValues = false;
                PointSelector pointSelector = new PointSelector(activity);
                pointSelector.setText(String.format("%.3f", new Object[]{Float.valueOf(displayValue2)}));
                pointSelector.kind = index;
                pointSelector.element = item;
                pointSelector.activity = activity;
                pointSelector.point = point;
                pointSelector.expression = editor;
                pointSelector.container = container;
                pointSelector.secondContainer = listLayout;
                pointSelector.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                pointSelector.setSingleLine();
                pointSelector.setOnClickListener(pointSelector);
                row.addView(pointSelector);
                return;
            case 3:
                // Placeholder rows also clear rawValues, so a stale flag cannot reach a later
                // numeric row.
                rawValues = false;
                PointSelector pointSelector2 = new PointSelector(activity);
                pointSelector2.setText(spinnerOptions[0]);
                pointSelector2.kind = index;
                pointSelector2.element = item;
                pointSelector2.activity = activity;
                pointSelector2.point = point;
                pointSelector2.expression = editor;
                pointSelector2.container = container;
                pointSelector2.secondContainer = listLayout;
                pointSelector2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                pointSelector2.setSingleLine();
                pointSelector2.setOnClickListener(pointSelector2);
                row.addView(pointSelector2);
                return;
            default:
                return;
        }
    }
}
