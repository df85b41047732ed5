/*
 * A guideline widget: a zero-thickness line placed inside its parent at a fixed offset from the
 * start, a fixed offset from the end, or a fraction of the parent's size. The setters keep only
 * one of these three modes active, with -1 marking the others as unset. Orientation 0 makes a
 * horizontal line tied to the top anchor and placed along y; orientation 1 makes a vertical line
 * tied to the left anchor and placed along x. addConstraints writes the position into the solver,
 * apply reads the solved value back into x or y, and applyDimension records the same rule as
 * direct dependencies between resolution nodes.
 */
package unnamed;

import java.util.ArrayList;

public class Guideline2 extends ConstraintWidget {

	/**
	 * A fraction of the parent's size, with -1.0 meaning unset; for example, 0.5 puts the line
	 * halfway across.
	 */
	protected float relativePercent = -1.0f;

	protected int relativeBegin = -1;

	protected int relativeEnd = -1;

	/**
	 * The only anchor the guideline has; the constructor and setOrientation keep the anchors list
	 * and every listAnchors slot pointing to it.
	 */
	private ConstraintAnchor anchor = this.top;

	private int orientation;

	/**
	 * When true, an error term is added to the percent row in addConstraints.
	 */
	private boolean positionRelaxed = false;

	/**
	 * Replaces the inherited anchor list with the single anchor, so every side lookup through
	 * listAnchors resolves to the same anchor.
	 */
	public Guideline2() {
		this.anchors.clear();
		this.anchors.add(this.anchor);
		int length = this.listAnchors.length;
		for (int i = 0; i < length; i++) {
			this.listAnchors[i] = this.anchor;
		}
	}

	@Override
	public boolean allowsMeasure() {
		return true;
	}

	@Override
	public void addConstraints(LinearSystem system) {
		boolean parentWrapContent;
		// The parent is cast to a container, so a parent of any other widget type throws a
		// ClassCastException here.
		ConstraintWidgetContainer container = (ConstraintWidgetContainer) this.parent;
		if (container != null) {
			// Left and right serve a vertical guideline; the orientation 0 branch below replaces
			// them with top and bottom.
			ConstraintAnchor begin = container.getAnchor(ConstraintAnchor.AnchorType.LEFT);
			ConstraintAnchor end = container.getAnchor(ConstraintAnchor.AnchorType.RIGHT);
			ConstraintWidget parentWidget = this.parent;
			boolean verticalWrapContent = false;
			// Index 0 holds the parent's horizontal behaviour; the horizontal branch reads index 1
			// instead.
			if (parentWidget == null || parentWidget.listDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
				parentWrapContent = false;
			} else {
				parentWrapContent = true;
			}
			if (this.orientation == 0) {
				begin = container.getAnchor(ConstraintAnchor.AnchorType.TOP);
				end = container.getAnchor(ConstraintAnchor.AnchorType.BOTTOM);
				ConstraintWidget verticalParent = this.parent;
				if (verticalParent != null && verticalParent.listDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
					verticalWrapContent = true;
				}
				parentWrapContent = verticalWrapContent;
			}
			if (this.relativeBegin != -1) {
				SolverVariable guide = system.createObjectVariable(this.anchor);
				// guide = begin + relativeBegin; for example, a parent top at 0 and relativeBegin
				// 40 give 40. When the parent wraps its content, a weaker end >= guide constraint
				// lets the parent grow to include the line.
				system.addEquality(guide, system.createObjectVariable(begin), this.relativeBegin, 6);
				if (parentWrapContent) {
					system.addGreaterThan(system.createObjectVariable(end), guide, 0, 5);
				}
			} else if (this.relativeEnd != -1) {
				SolverVariable guide = system.createObjectVariable(this.anchor);
				SolverVariable parentEnd = system.createObjectVariable(end);
				// guide = end - relativeEnd; for example, a parent end at 500 and relativeEnd 100
				// give 400.
				system.addEquality(guide, parentEnd, -this.relativeEnd, 6);
				if (parentWrapContent) {
					system.addGreaterThan(guide, system.createObjectVariable(begin), 0, 5);
					system.addGreaterThan(parentEnd, guide, 0, 5);
				}
			} else if (this.relativePercent != -1.0f) {
				SolverVariable guide = system.createObjectVariable(this.anchor);
				SolverVariable parentBegin = system.createObjectVariable(begin);
				SolverVariable parentEnd = system.createObjectVariable(end);
				// The row encodes -guide + (1 - p) * begin + p * end = 0; for example, p = 0.25,
				// begin 0 and end 400 give guide 100.
				float percent = this.relativePercent;
				boolean relaxed = this.positionRelaxed;
				// guide = (1 - percent) * begin + percent * end
				ArrayRow row = system.createRow();
				if (relaxed) {
					row.addError(system, 0);
				}
				row.variables.put(guide, -1.0f);
				row.variables.put(parentBegin, 1.0f - percent);
				row.variables.put(parentEnd, percent);
				system.addConstraint(row);
			}
		}
	}

	@Override
	public void apply(LinearSystem system) {
		// Without a parent nothing is written. Otherwise the line takes the solved position and
		// spans the parent along its length with zero thickness.
		if (this.parent != null) {
			int value = system.getObjectVariableValue(this.anchor);
			if (this.orientation == 1) {
				this.x = value;
				this.y = 0;
				setHeight(this.parent.getHeight());
				setWidth(0);
				return;
			}
			this.x = 0;
			this.y = value;
			setWidth(this.parent.getWidth());
			setHeight(0);
		}
	}

	@Override
	public void applyDimension(int i) {
		ConstraintWidget parentWidget = this.parent;
		if (parentWidget != null) {
			// A vertical line has its top and bottom pinned to the parent top, and its left and
			// right at the begin offset, the negated end offset, or the percent offset.
			if (this.orientation == 1) {
				this.top.getResolutionNode().dependsOn(1, parentWidget.top.getResolutionNode(), 0);
				this.bottom.getResolutionNode().dependsOn(1, parentWidget.top.getResolutionNode(), 0);
				if (this.relativeBegin != -1) {
					this.left.getResolutionNode().dependsOn(1, parentWidget.left.getResolutionNode(), this.relativeBegin);
					this.right.getResolutionNode().dependsOn(1, parentWidget.left.getResolutionNode(), this.relativeBegin);
				} else if (this.relativeEnd != -1) {
					this.left.getResolutionNode().dependsOn(1, parentWidget.right.getResolutionNode(), -this.relativeEnd);
					this.right.getResolutionNode().dependsOn(1, parentWidget.right.getResolutionNode(), -this.relativeEnd);
				} else if (this.relativePercent != -1.0f && parentWidget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
					// The cast truncates; for example, a width of 360 at 0.5 gives 180, and 100 at
					// 0.333 gives 33.
					int offset = (int) (parentWidget.width * this.relativePercent);
					this.left.getResolutionNode().dependsOn(1, parentWidget.left.getResolutionNode(), offset);
					this.right.getResolutionNode().dependsOn(1, parentWidget.left.getResolutionNode(), offset);
				}
			} else {
				// Mirror of the vertical case for a horizontal line, using the parent's top,
				// bottom and height.
				this.left.getResolutionNode().dependsOn(1, parentWidget.left.getResolutionNode(), 0);
				this.right.getResolutionNode().dependsOn(1, parentWidget.left.getResolutionNode(), 0);
				if (this.relativeBegin != -1) {
					this.top.getResolutionNode().dependsOn(1, parentWidget.top.getResolutionNode(), this.relativeBegin);
					this.bottom.getResolutionNode().dependsOn(1, parentWidget.top.getResolutionNode(), this.relativeBegin);
				} else if (this.relativeEnd != -1) {
					this.top.getResolutionNode().dependsOn(1, parentWidget.bottom.getResolutionNode(), -this.relativeEnd);
					this.bottom.getResolutionNode().dependsOn(1, parentWidget.bottom.getResolutionNode(), -this.relativeEnd);
				} else if (this.relativePercent != -1.0f && parentWidget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
					int offset = (int) (parentWidget.height * this.relativePercent);
					this.top.getResolutionNode().dependsOn(1, parentWidget.top.getResolutionNode(), offset);
					this.bottom.getResolutionNode().dependsOn(1, parentWidget.top.getResolutionNode(), offset);
				}
			}
		}
	}

	@Override
	public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType type) {
		// The result depends on the declaration order of AnchorType, so reordering that enum
		// changes which types return the anchor, which return null and which throw.
		switch (type.ordinal()) {
			case 0:
			case 5:
			case 6:
			case 7:
			case 8:
				return null;
			case 1:
			case 3:
				if (this.orientation == 1) {
					return this.anchor;
				}
				break;
			case 2:
			case 4:
				if (this.orientation == 0) {
					return this.anchor;
				}
				break;
			// Unlisted ordinals fall through to the AssertionError below, as do listed ones that
			// don't match the orientation.
			default:
				break;
		}
		// An anchor on a side the guideline does not have for its orientation.
		throw new AssertionError(type.name());
	}

	@Override
	public ArrayList<ConstraintAnchor> getAnchors() {
		return this.anchors;
	}

	/**
	 * Negative offsets are ignored; an accepted value clears the percent and end modes, so
	 * setGuideBegin(-5) changes nothing.
	 */
	public void setGuideBegin(int begin) {
		if (begin > -1) {
			this.relativePercent = -1.0f;
			this.relativeBegin = begin;
			this.relativeEnd = -1;
		}
	}

	public void setGuideEnd(int end) {
		if (end > -1) {
			this.relativePercent = -1.0f;
			this.relativeBegin = -1;
			this.relativeEnd = end;
		}
	}

	/**
	 * Any value above -1.0 is accepted and clears both offset modes.
	 */
	public void setGuidePercent(float percent) {
		if (percent > -1.0f) {
			this.relativePercent = percent;
			this.relativeBegin = -1;
			this.relativeEnd = -1;
		}
	}

	/**
	 * Acts only on a real change: it picks left for orientation 1 and top for any other value,
	 * then rebuilds anchors and listAnchors the same way the constructor does.
	 */
	public void setOrientation(int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			this.anchors.clear();
			if (this.orientation == 1) {
				this.anchor = this.left;
			} else {
				this.anchor = this.top;
			}
			this.anchors.add(this.anchor);
			int length = this.listAnchors.length;
			for (int i = 0; i < length; i++) {
				this.listAnchors[i] = this.anchor;
			}
		}
	}
}
