/*
 * Shows the first few adapter items as a stack of cards with item 0 on top, and lets the user drag
 * the top card sideways to throw it away, or tap it. A data change sets mDataChanged. The next
 * onMeasure then rebuilds the children from the adapter, and onLayout places them, clears old
 * transforms and attaches the touch handler to the top card. A released drag past a quarter of the
 * width runs flyOut, which animates the card off and then reports it. The stack is rebuilt only
 * when the adapter signals a change.
 */
package com.fenlalio.news.activity.fragment.flingcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 叠放的卡片：最上面一张可左右甩出，点按为点击；卡片来自 Adapter，第 0 项在最上面
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float scrollProgressX, float scrollProgressY);
	}

	public interface OnItemClickListener {
		void onItemClicked(MotionEvent event, View v, Object dataObject);
	}

	/**
	 * At most this many cards are built. The same number is the limit at which
	 * onAdapterAboutToEmpty fires, so with 4 or fewer items every rebuild reports the count.
	 */
	private static final int MAX_VISIBLE = 4;

	private Adapter mAdapter;
	private DataSetObserver mDataSetObserver;
	private onFlingListener mFlingListener;
	private OnItemClickListener mOnItemClickListener;
	private boolean isNeedSwipe = true;
	private View mActiveCard;
	private boolean mInLayout = false;
	private boolean mFlying = false;
	private boolean mDataChanged = true;
	private int mCardOffset;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;
	private final int mTouchSlop;

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCardOffset = (int) (8 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setIsNeedSwipe(boolean isNeedSwipe) {
		this.isNeedSwipe = isNeedSwipe;
	}

	public void setFlingListener(onFlingListener flingListener) {
		mFlingListener = flingListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					mDataChanged = true;
					requestLayout();
				}

				@Override
				public void onInvalidated() {
					mDataChanged = true;
					requestLayout();
				}
			};
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return mActiveCard;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void requestLayout() {
		// Layout requests raised while cards are being added inside onMeasure are dropped, because
		// that pass is already measuring them.
		if (!mInLayout) {
			super.requestLayout();
		}
	}

	private int visibleCount() {
		return mAdapter == null ? 0 : Math.min(mAdapter.getCount(), MAX_VISIBLE);
	}

	/** 重新放入卡片：第 0 项在最上面，下面几张依次下移 */
	private void fillCards() {
		removeAllViewsInLayout();
		mActiveCard = null;
		int count = visibleCount();
		// Cards are added from the deepest one up, so item 0 is added last, holds the highest
		// child index and is drawn above the rest.
		for (int i = count - 1; i >= 0; i--) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
			if (i == 0) {
				mActiveCard = child;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			mInLayout = true;
			fillCards();
			mInLayout = false;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int maxHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every card gets the same width: the available width less two offsets per card
			// beneath the top one. With 4 cards, 1080px and a 24px offset, that is 1080 - 24*2*3 =
			// 936px.
			int cardWidth = Math.max(0, width - mCardOffset * 2 * (count - 1));
			child.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = maxHeight + mCardOffset * Math.max(0, count - 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// mDataChanged is read and cleared here rather than in onMeasure. This way the transform
		// reset and the new touch handler happen only on the layout that follows a rebuild.
		boolean refilled = mDataChanged;
		mDataChanged = false;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// child 0 is the bottom card
			View child = getChildAt(i);
			int depth = count - 1 - i;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int l = (right - left - w) / 2;
			// The bottom child sits at the top padding, and each card above it is one offset
			// lower. So the top card is lowest and the cards behind it show above it; with 4 cards
			// and 24px the tops are 0, 24, 48 and 72.
			int t = getPaddingTop() + mCardOffset * (count - 1) - mCardOffset * depth;
			child.layout(l, t, l + w, t + h);
			if (refilled) {
				child.setTranslationX(0);
				child.setTranslationY(0);
				child.setRotation(0);
			}
		}
		if (!refilled) {
			return;
		}
		if (mActiveCard != null) {
			mActiveCard.setOnTouchListener(new CardTouchListener());
		}
		if (mFlingListener != null && mAdapter != null && mAdapter.getCount() <= MAX_VISIBLE) {
			final int itemsInAdapter = mAdapter.getCount();
			// The callback is posted so the listener runs after this layout pass, not inside it.
			// The listener is checked again because it may be cleared before the post runs.
			post(new Runnable() {
				@Override
				public void run() {
					if (mFlingListener != null) {
						mFlingListener.onAdapterAboutToEmpty(itemsInAdapter);
					}
				}
			});
		}
	}

	private void flyOut(final View card, final boolean toLeft) {
		mFlying = true;
		// The item is read before the animation because removeFirstObjectInAdapter is called
		// before the exit callback.
		final Object dataObject = mAdapter.getItem(0);
		float target = toLeft ? -getWidth() * 1.5f : getWidth() * 1.5f;
		card.animate().translationX(target).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The listener is cleared so later animate() calls on this card do not run this
				// end handler again.
				card.animate().setListener(null);
				mFlying = false;
				if (mFlingListener != null) {
					mFlingListener.removeFirstObjectInAdapter();
					if (toLeft) {
						mFlingListener.onLeftCardExit(dataObject);
					} else {
						mFlingListener.onRightCardExit(dataObject);
					}
				}
			}
		}).start();
	}

	private class CardTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View card, MotionEvent event) {
			// While a card is flying, touches are consumed and ignored, so a second throw cannot
			// start before the first is reported.
			if (mFlying) {
				return true;
			}
			float dx = event.getRawX() - mDownX;
			float dy = event.getRawY() - mDownY;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				mDragging = false;
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag starts only when swiping is enabled and horizontal motion beyond the
				// touch slop outweighs vertical motion. Once started, the card follows the finger
				// on both axes until release.
				if (!mDragging && isNeedSwipe && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					mDragging = true;
				}
				if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					// 纵向滑动交给列表
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				if (mDragging) {
					card.setTranslationX(dx);
					card.setTranslationY(dy);
					card.setRotation(15f * dx / Math.max(1, getWidth()));
					if (mFlingListener != null) {
						// Progress is the offset divided by half the width, clamped to -1..1. On a
						// 1080px view, dx 270 reports 0.5 and tilts the card 3.75 degrees.
						float w = Math.max(1, getWidth() / 2f);
						mFlingListener.onScroll(Math.max(-1f, Math.min(1f, dx / w)),
								Math.max(-1f, Math.min(1f, dy / w)));
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				if (mDragging) {
					// The card is thrown only if released more than a quarter width away: on a
					// 1080px view, dx 270 snaps back and 271 flies. The sign of dx picks the side.
					if (Math.abs(dx) > getWidth() / 4f) {
						flyOut(card, dx < 0);
					} else {
						card.animate().translationX(0).translationY(0).rotation(0).setDuration(150).start();
						if (mFlingListener != null) {
							mFlingListener.onScroll(0, 0);
						}
					}
				} else if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop && mOnItemClickListener != null
						&& mAdapter != null && mAdapter.getCount() > 0) {
					// A tap is a release within the touch slop on both axes that never became a
					// drag. It reports item 0, the top card's item.
					mOnItemClickListener.onItemClicked(event, card, mAdapter.getItem(0));
				}
				mDragging = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					card.animate().translationX(0).translationY(0).rotation(0).setDuration(150).start();
				}
				mDragging = false;
				break;
			}
			return true;
		}
	}
}
