/*
 * Shows a row of bottom menu entries in a RecyclerView, each labelled with its entity's name and
 * showing an arrow image only when the entry has child entries. Tapping an entry with no children
 * opens a page through ActivityJumpUtils: by URL when one is set, otherwise by action type and
 * parameter. Tapping an entry with children builds a popup of up to six child rows and shows it
 * directly above that entry, as wide as the entry. Tapping a child row closes the popup and
 * navigates the same way. Each dismissal records a time and a flag, which the entry click listener
 * reads so that a tap closing the popup from outside does not reopen it straight away.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeChildHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * Adapter for the bottom entries. All popup state lives in this one instance, so only one child
 * popup exists at a time, whichever entry opened it.
 */
public class BottomItemViewAdapter extends RecyclerView.Adapter<BottomItemViewAdapter.BottomeViewHolder> {
    /**
     * Static hook that every PatchProxy.proxy call below passes along. When the proxy result
     * reports isSupported, the proxied result replaces the rest of that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Taken lazily from the first parent in onCreateViewHolder. It stays null until then, and
     * initMenuView and the action-type navigation both inflate or route with it.
     */
    private Context mContext;

    /**
     * Top-level entries, stored as passed in rather than copied. Position indexes into this list,
     * and its last index decides which entry hides its divider and which popup shifts left.
     */
    private List<SubscribeHomeMenuEntity> mSubscribeHomeMenuEntityList;

    /**
     * Used only for URL navigation. Action-type navigation goes through mContext instead.
     */
    private SuningBaseActivity mActivity;

    /**
     * The popup currently built for child entries. initMenuView replaces it on each open, and the
     * entry listener and onClickSubMenu both dismiss it.
     */
    private PopupWindow mMenuPopupWindow;
    /**
     * Six child slots (rows), filled by the child list from index 0 up. Which of them are shown
     * depends only on the list size.
     */
    private LinearLayout mSubZero,mSubOne,mSubTwo,mSubThree,mSubFour,mSubFive;
    private TextView mTvZero,mTvOne,mTvTwo,mTvThree,mTvFour,mTvFive;
    /**
     * Five separators, one between each pair of neighbouring slots. For n children, separators 0
     * to n-2 are shown and the rest are hidden, so no separator follows the last visible row.
     */
    private View mViewZero,mViewOne,mViewTwo,mViewThree,mViewFour;

    /**
     * Root of the most recently inflated popup content. The entry listener measures it after
     * initMenuView to find the popup height before showing it.
     */
    private View parentView;

    /**
     * Milliseconds cast to int. firstTime is set when the popup is dismissed and secondTime when
     * an entry with children is tapped. Only their difference matters, and both are reset to 0
     * once a quick tap has been swallowed.
     */
    private int firstTime = 0,secondTime = 0;
    /**
     * Set by every popup dismissal and cleared only when a tap within 200 ms of that dismissal is
     * swallowed.
     */
    private boolean hasDimiss = false;

    /**
     * The Context is not taken here. It comes from the first parent passed to onCreateViewHolder.
     */
    public BottomItemViewAdapter(List<SubscribeHomeMenuEntity> subscribeHomeMenuEntityList,SuningBaseActivity mActivity) {
        this.mSubscribeHomeMenuEntityList = subscribeHomeMenuEntityList;
        this.mActivity = mActivity;

    }

    @Override
    public BottomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same guard as in every other method and listener here: if the hook handles the call, its
        // result is returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType},
                this, changeQuickRedirect, false, 27529,
                new Class[]{ViewGroup.class, int.class},
                BottomeViewHolder.class);
        if (result.isSupported) {
            return (BottomeViewHolder) result.result;
        }
        // Keeps the first parent's Context for the whole adapter. Later popups and routing use it
        // even when other holders are created.
        if (mContext == null) {
            mContext = parent.getContext();
        }

        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // without adding the view. RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.yx_bottom_item_view,
                parent, false);
        return new BottomeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BottomeViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, position},
                this, changeQuickRedirect, false, 27530,
                new Class[]{BottomeViewHolder.class, int.class},
                void.class).isSupported) {
            return;
        }
        // get(position) throws if the list has changed size without the adapter being told,
        // because getItemCount and binding must agree.
        final  SubscribeHomeMenuEntity subscribeHomeMenuEntity = mSubscribeHomeMenuEntityList.get(position);

        // A null entity returns before any text or listener is set, so a recycled holder keeps
        // whatever its previous binding left on it.
        if (subscribeHomeMenuEntity == null) {
            return;
        }
        holder.bottomName.setText(subscribeHomeMenuEntity.getName());

        final List<SubscribeChildHomeMenuEntity> subscribeChildHomeMenuEntityList =
                subscribeHomeMenuEntity.getSubscribeChildHomeMenuEntityList();
        // The arrow image marks entries that open a child popup. Null and empty child lists are
        // treated the same and hide it.
        if (subscribeChildHomeMenuEntityList != null && subscribeChildHomeMenuEntityList.size() > 0) {
            ViewUtils.setViewVisibility(holder.bottomeImage, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(holder.bottomeImage, View.GONE);
        }

        // The listener captures this binding's entity, child list and position. Those are final
        // copies, so the click acts on the values seen at bind time.
        holder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (PatchProxy.proxy(new Object[]{view},
                        this, changeQuickRedirect, false, 27534,
                        new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // The same non-empty check as the arrow image, so only entries that show the arrow
                // open the popup.
                if (subscribeChildHomeMenuEntityList != null && subscribeChildHomeMenuEntityList.size() > 0) {
                    // Because the popup is not focusable, a tap outside it both dismisses it
                    // (onDismiss sets firstTime) and reaches the entry underneath, which lands
                    // here just after.
                    secondTime = (int) System.currentTimeMillis();
                    // A tap right after the popup was closed by an outside touch only closes it
                    if (hasDimiss && (secondTime - firstTime) <= 200 && (secondTime - firstTime != 0)) {
                        // Example: dismissed at firstTime 1000 and tapped at 1150, the gap is 150,
                        // which is at most 200, so the tap is swallowed and the state reset. At
                        // 1300 the gap is 300 and the tap goes on to open a popup. A gap of
                        // exactly 0 also goes on.
                        secondTime = firstTime = 0;
                        hasDimiss = false;
                        return;
                    } else {
                        // A tap while the popup is still showing only closes it. That dismissal
                        // sets firstTime and hasDimiss again.
                        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
                            mMenuPopupWindow.dismiss();
                            return;
                        }
                        // Must come before the measure below, because initMenuView assigns the
                        // parentView it measures and the mMenuPopupWindow shown next.
                        initMenuView(subscribeChildHomeMenuEntityList, holder.bottomView);
                        // Screen coordinates of the tapped entry's top-left corner, as x in index
                        // 0 and y in index 1.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // A spec of 0 is MeasureSpec UNSPECIFIED, so the content reports its
                        // natural height before the popup has been shown or laid out.
                        parentView.measure(0,0);
                        int height = parentView.getMeasuredHeight();
                        int width = parentView.getMeasuredWidth();
                        // Subtracting the height places the popup's bottom at the entry's top. For
                        // example, an entry at y 1800 with a popup 300 tall gives a popup y of
                        // 1500. The first entry is nudged 20 pixels right and the last 20 pixels
                        // left.
                        if (position == 0) {
                            mMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + 20, location[1] - height);
                        } else if (position == mSubscribeHomeMenuEntityList.size() - 1) {
                            // With a single entry, position 0 matches the first branch, so the
                            // popup gets the +20 offset rather than -20.
                            mMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 20, location[1] - height);
                        } else {

                            // Middle entries line up the popup's left edge with the entry's left
                            // edge. Its width already equals the entry width, from initMenuView.
                            mMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - height);
                        }
                           }
                } else if (!TextUtils.isEmpty(subscribeHomeMenuEntity.getUrl())) {
                    // Leaf entries go to their URL whenever it is non-empty, through the activity.
                    ActivityJumpUtils.jumpPageRouter(mActivity, subscribeHomeMenuEntity.getUrl());
                } else {
                    // Without a URL, routing falls back to the entry's action type and parameter
                    // through the Context.
                    ActivityJumpUtils.pageRouter(mContext, 0, subscribeHomeMenuEntity.getActionParam(), subscribeHomeMenuEntity.getActionType(), null);
                }
            }
        });

        // Only the last entry hides its divider, so no separator is drawn after the final item.
        if (position == mSubscribeHomeMenuEntityList.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false, 27531,
                new Class[]{},
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list reports zero items, so nothing is bound.
        return mSubscribeHomeMenuEntityList != null ? mSubscribeHomeMenuEntityList.size() : 0;
    }

    /**
     * Holds the entry's root view, which is also the click target and the width source for the
     * popup, plus its label, arrow image and divider.
     */
    static class BottomeViewHolder extends RecyclerView.ViewHolder {

        View bottomView;
        TextView bottomName;
        ImageView bottomeImage;
        View bottomDivider;

        /**
         * All three child views are looked up from the inflated item view, once per holder.
         */
        private BottomeViewHolder(View view) {
            super(view);
            this.bottomView = view;
            bottomName = (TextView) bottomView.findViewById(R.id.bottom_name);
            bottomeImage = (ImageView) view.findViewById(R.id.bottom_img);
            bottomDivider = (View) view.findViewById(R.id.bottom_divider);
        }
    }

    /**
     * Builds a new popup for a child list that the caller has checked is non-empty, sized to the
     * given entry view's width. It replaces mMenuPopupWindow and parentView, so a following
     * showAtLocation acts on this fresh window.
     */
    private void initMenuView(final List<SubscribeChildHomeMenuEntity> subscribeChildHomeMenuEntityList, View view) {
        if (PatchProxy.proxy(new Object[]{subscribeChildHomeMenuEntityList, view},
                this, changeQuickRedirect, false, 27532,
                new Class[]{List.class, View.class},
                void.class).isSupported) {
            return;
        }
        // A fresh content view is inflated on every open, with no parent. The slot fields below
        // are therefore rebound to this instance each time.
        parentView = LayoutInflater.from(mContext).inflate(R.layout.yx_sub_bottom_item_view,null);

        mSubZero = (LinearLayout) parentView.findViewById(R.id.sub_zero);
        mTvZero = (TextView) parentView.findViewById(R.id.tv_zero);
        mViewZero = (View) parentView.findViewById(R.id.viewZero);

        mSubOne = (LinearLayout) parentView.findViewById(R.id.sub_one);
        mTvOne = (TextView) parentView.findViewById(R.id.tv_one);
        mViewOne = (View) parentView.findViewById(R.id.viewOne);

        mSubTwo = (LinearLayout) parentView.findViewById(R.id.sub_two);
        mTvTwo = (TextView) parentView.findViewById(R.id.tv_two);
        mViewTwo = (View) parentView.findViewById(R.id.viewTwo);

        mSubThree = (LinearLayout) parentView.findViewById(R.id.sub_three);
        mTvThree = (TextView) parentView.findViewById(R.id.tv_three);
        mViewThree = (View) parentView.findViewById(R.id.viewThree);

        mSubFour = (LinearLayout) parentView.findViewById(R.id.sub_four);
        mTvFour = (TextView) parentView.findViewById(R.id.tv_four);
        mViewFour = (View) parentView.findViewById(R.id.viewFour);

        mSubFive = (LinearLayout) parentView.findViewById(R.id.sub_Five);
        mTvFive = (TextView) parentView.findViewById(R.id.tv_five);

        // Sizes 1 to 6 each choose one of the branches below. Any other size matches none of them,
        // so no labels or listeners are set and the slots keep the visibility the layout gives
        // them.
        int size = subscribeChildHomeMenuEntityList.size();
        // One child: only slot 0 is shown, and all separators are hidden.
        if (1 == size) {
            ViewUtils.setViewVisibility(mSubZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero,View.GONE);
            ViewUtils.setViewVisibility(mSubOne,View.GONE);
            ViewUtils.setViewVisibility(mViewOne,View.GONE);
            ViewUtils.setViewVisibility(mSubTwo,View.GONE);
            ViewUtils.setViewVisibility(mViewTwo,View.GONE);
            ViewUtils.setViewVisibility(mSubThree,View.GONE);
            ViewUtils.setViewVisibility(mViewThree,View.GONE);
            ViewUtils.setViewVisibility(mSubFour,View.GONE);
            ViewUtils.setViewVisibility(mViewFour,View.GONE);
            ViewUtils.setViewVisibility(mSubFive,View.GONE);

            // Each visible slot gets its child's name, and a listener bound to that child, so a
            // tap on row i routes child i.
            mTvZero.setText(subscribeChildHomeMenuEntityList.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = subscribeChildHomeMenuEntityList.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27545,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });
        } else if (2 == size) {
            // Two children: slots 0 and 1 and the one separator between them are shown.
            ViewUtils.setViewVisibility(mSubZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne,View.GONE);
            ViewUtils.setViewVisibility(mSubTwo,View.GONE);
            ViewUtils.setViewVisibility(mViewTwo,View.GONE);
            ViewUtils.setViewVisibility(mSubThree,View.GONE);
            ViewUtils.setViewVisibility(mViewThree,View.GONE);
            ViewUtils.setViewVisibility(mSubFour,View.GONE);
            ViewUtils.setViewVisibility(mViewFour,View.GONE);
            ViewUtils.setViewVisibility(mSubFive,View.GONE);

            mTvZero.setText(subscribeChildHomeMenuEntityList.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = subscribeChildHomeMenuEntityList.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27550,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(subscribeChildHomeMenuEntityList.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = subscribeChildHomeMenuEntityList.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27551,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });
        } else if (3 == size) {
            // Three children: slots 0 to 2 and separators 0 and 1 are shown. The rest are hidden.
            ViewUtils.setViewVisibility(mSubZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo,View.GONE);
            ViewUtils.setViewVisibility(mSubThree,View.GONE);
            ViewUtils.setViewVisibility(mViewThree,View.GONE);
            ViewUtils.setViewVisibility(mSubFour,View.GONE);
            ViewUtils.setViewVisibility(mViewFour,View.GONE);
            ViewUtils.setViewVisibility(mSubFive,View.GONE);


            mTvZero.setText(subscribeChildHomeMenuEntityList.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = subscribeChildHomeMenuEntityList.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27552,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(subscribeChildHomeMenuEntityList.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = subscribeChildHomeMenuEntityList.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27553,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(subscribeChildHomeMenuEntityList.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = subscribeChildHomeMenuEntityList.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27554,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });
        } else if (4 == size) {
            // Four children: slots 0 to 3 and separators 0 to 2 are shown.
            ViewUtils.setViewVisibility(mSubZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubThree,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewThree,View.GONE);
            ViewUtils.setViewVisibility(mSubFour,View.GONE);
            ViewUtils.setViewVisibility(mViewFour,View.GONE);
            ViewUtils.setViewVisibility(mSubFive,View.GONE);

            mTvZero.setText(subscribeChildHomeMenuEntityList.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = subscribeChildHomeMenuEntityList.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27555,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(subscribeChildHomeMenuEntityList.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = subscribeChildHomeMenuEntityList.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27556,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(subscribeChildHomeMenuEntityList.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = subscribeChildHomeMenuEntityList.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27535,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });

            mTvThree.setText(subscribeChildHomeMenuEntityList.get(3).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityThree = subscribeChildHomeMenuEntityList.get(3);
            mSubThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27536,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityThree);
                }
            });
        } else if (5 == size) {
            // Five children: slots 0 to 4 and separators 0 to 3 are shown. Only slot 5 and the
            // last separator are hidden.
            ViewUtils.setViewVisibility(mSubZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubThree,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewThree,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubFour,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewFour,View.GONE);
            ViewUtils.setViewVisibility(mSubFive,View.GONE);

            mTvZero.setText(subscribeChildHomeMenuEntityList.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = subscribeChildHomeMenuEntityList.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27537,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(subscribeChildHomeMenuEntityList.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = subscribeChildHomeMenuEntityList.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27538,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(subscribeChildHomeMenuEntityList.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = subscribeChildHomeMenuEntityList.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27539,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });

            mTvThree.setText(subscribeChildHomeMenuEntityList.get(3).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityThree = subscribeChildHomeMenuEntityList.get(3);
            mSubThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27540,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityThree);
                }
            });

            mTvFour.setText(subscribeChildHomeMenuEntityList.get(4).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityFour = subscribeChildHomeMenuEntityList.get(4);
            mSubFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27541,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityFour);
                }
            });
        } else if (6 == size) {
            // Six children: every slot and every separator is shown.
            ViewUtils.setViewVisibility(mSubZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubThree,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewThree,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubFour,View.VISIBLE);
            ViewUtils.setViewVisibility(mViewFour,View.VISIBLE);
            ViewUtils.setViewVisibility(mSubFive,View.VISIBLE);

            mTvZero.setText(subscribeChildHomeMenuEntityList.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = subscribeChildHomeMenuEntityList.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27542,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(subscribeChildHomeMenuEntityList.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = subscribeChildHomeMenuEntityList.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27543,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(subscribeChildHomeMenuEntityList.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = subscribeChildHomeMenuEntityList.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27544,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });

            mTvThree.setText(subscribeChildHomeMenuEntityList.get(3).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityThree = subscribeChildHomeMenuEntityList.get(3);
            mSubThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27546,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityThree);
                }
            });

            mTvFour.setText(subscribeChildHomeMenuEntityList.get(4).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityFour = subscribeChildHomeMenuEntityList.get(4);
            mSubFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27547,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityFour);
                }
            });

            mTvFive.setText(subscribeChildHomeMenuEntityList.get(5).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityFive = subscribeChildHomeMenuEntityList.get(5);
            mSubFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 27548,
                            new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    onClickSubMenu(subscribeChildHomeMenuEntityFive);
                }
            });
        }

        // The previous window object is dropped and not dismissed here. The entry listener has
        // already returned if one was showing.
        mMenuPopupWindow = null;
        mMenuPopupWindow = new PopupWindow(parentView);

        // A non-focusable window lets touches outside it reach the views beneath. The 200 ms check
        // in the entry listener depends on this.
        mMenuPopupWindow.setFocusable(false);
        // Touches outside dismiss the popup, which sets the dismissal time through the listener
        // below.
        mMenuPopupWindow.setOutsideTouchable(true);
        // An empty background drawable is set together with outside-touchable, so that outside
        // touches close the window.
        mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Height wraps the visible rows. The entry listener positions the window using the
        // content's measured height.
        mMenuPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The entry has already been laid out when it is tapped, so its width is known, and the
        // popup is given the same width.
        int width = view.getWidth();
        mMenuPopupWindow.setWidth(width);

        // Every dismissal goes through this listener, whether it comes from an outside touch, a
        // second tap on the entry, or a child tap in onClickSubMenu.
        mMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[]{},
                        this, changeQuickRedirect, false, 27549,
                        new Class[]{},
                        void.class).isSupported) {
                    return;
                }
                // Stamped as int milliseconds so the entry listener can compare it with its own
                // int timestamp.
                firstTime = (int) System.currentTimeMillis();
                hasDimiss = true;
            }
        });
    }

    /**
     * Handles a tap on a child row: closes the popup, then navigates using that child's URL or
     * action fields.
     */
    private void onClickSubMenu(SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne) {
        if (PatchProxy.proxy(new Object[]{subscribeChildHomeMenuEntityOne},
                this, changeQuickRedirect, false, 27533,
                new Class[]{SubscribeChildHomeMenuEntity.class},
                void.class).isSupported) {
            return;
        }
        // Closing the popup first also runs onDismiss, so the flag and time are set before
        // navigation starts.
        if (mMenuPopupWindow != null) {
            mMenuPopupWindow.dismiss();
        }
        // Same rule as for leaf entries: a non-empty URL wins, and the action type and parameter
        // are used only without one.
        if (!TextUtils.isEmpty(subscribeChildHomeMenuEntityOne.getUrl())) {
            ActivityJumpUtils.jumpPageRouter(mActivity, subscribeChildHomeMenuEntityOne.getUrl());
        } else {
            // Routing here needs mContext, which onCreateViewHolder set before any popup could be
            // built.
            ActivityJumpUtils.pageRouter(mContext, 0, subscribeChildHomeMenuEntityOne.getActionParam(), subscribeChildHomeMenuEntityOne.getActionType(), null);
        }
    }

}
