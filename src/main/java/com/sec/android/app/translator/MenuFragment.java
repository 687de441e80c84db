/*
 * Shows a four-entry menu (translate, history, favorites, phrases) as a list and replaces the
 * fragment in the right_frame container to match the chosen entry. The layout_tablet flag picks a
 * split-pane adapter or a drawer adapter. In split-pane mode a click applies at once; in drawer
 * mode it is stored in mListItemClickPosition and applied after a delay while the drawer closes.
 * changeRightFragment(int) is the shared path: it records mCurrentPosition, repaints the visible
 * rows, replaces the right fragment and reports the position to the hosting activity. Both
 * positions are carried across recreation in the saved-instance bundle.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuFragment extends ListFragment {
    private static final int CONTENT_SOURCE = 0;
    private static final int CONTENT_TARGET = 1;
    /**
     * Keys under which onSaveInstanceState stores the two positions and onActivityCreated reads
     * them back.
     */
    private static final String KEY_CURRENT_POSITION = "curPos";
    private static final String KEY_LISTITEM_CLICKED_POSITION = "listitem_clicked_position";

    /**
     * Row clicked in drawer mode, waiting for the delayed runnable to apply it through
     * changeRightFragment().
     */
    private int mListItemClickPosition;
    /**
     * Index of the entry whose content is shown; both adapters read it when building rows to
     * decide which one is highlighted.
     */
    private int mCurrentPosition;
    /**
     * True only when the activity has a left_frame view and it is visible; used only to choose
     * single-choice list mode.
     */
    private boolean mTwoPane;
    /**
     * Read from the layout_tablet boolean resource; decides the adapter, whether clicks apply at
     * once or after the drawer closes, and how rows are highlighted.
     */
    private boolean mIsTwoPane;
    private OnMenuChangedListener mListener;
    private ImageView mImageViewFullViewNoArrowEffect;
    /**
     * Pressed look for the full-view image, set through setListArrowPressed and applied by
     * updateUI.
     */
    private boolean mIsPressed;

    /**
     * Callback that changeRightFragment(int) fires with the new menu index after the right-frame
     * transaction has been committed.
     */
    public interface OnMenuChangedListener {
        void onMenuChanged(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the activity does not implement OnMenuChangedListener, so
        // every host must implement it.
        mListener = (OnMenuChangedListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        // Kept for updateUI, which changes this view only in two-pane mode.
        mImageViewFullViewNoArrowEffect = (ImageView)v.findViewById(R.id.image_view_fragment_menu_full_view_no_arrow_effect);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before the adapter is chosen and before changeRightFragment runs below,
        // since both branch on it.
        mIsTwoPane = getResources().getBoolean(R.bool.layout_tablet);
        if (mIsTwoPane) {
            setListAdapter(new SplitMenuAdapter(getActivity()));
        } else {
            setListAdapter(new DrawerMenuAdapter(getActivity()));
        }
        getListView().setDividerHeight(0);

        View leftFrame = getActivity().findViewById(R.id.left_frame);
        mTwoPane = ((leftFrame != null) && (leftFrame.getVisibility() == View.VISIBLE));

        // On recreation both positions are restored and the full switch runs again, which notifies
        // the listener. The clicked position has no explicit default, so a missing key gives 0.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
            mListItemClickPosition = savedInstanceState.getInt(KEY_LISTITEM_CLICKED_POSITION);

            changeRightFragment(mCurrentPosition);
        }

        if (mTwoPane) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the full-view image background each time the fragment returns to the
        // foreground.
        updateUI();
    }

    @Override
    public void onDetach() {
        // Cleared so changeRightFragment, which checks for null, stops calling back into a
        // detached activity.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_CURRENT_POSITION, mCurrentPosition);
        outState.putInt(KEY_LISTITEM_CLICKED_POSITION, mListItemClickPosition);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Clicks that arrive while the fragment is not resumed are ignored completely, drawer
        // close included.
        if (isResumed()) {
            // Clicking the entry already shown switches nothing, but in drawer mode the drawer
            // still closes below.
            if (mCurrentPosition != position) {
                if (mIsTwoPane) {
                    changeRightFragment(position);
                    getActivity().getActionBar().setTitle(getString(R.string.app_name));
                } else {
                    // Example: with entry 0 shown and entry 2 clicked, 2 is stored here; after
                    // drawer_closed_delayed milliseconds the runnable calls changeRightFragment(),
                    // which sees 2 != 0 and switches to favorites.
                    mListItemClickPosition = position;
                    // Switch content only after the drawer has finished closing
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have been destroyed while the drawer closed.
                            if (isAdded()) {
                                changeRightFragment();
                            }
                        }
                    }, getResources().getInteger(R.integer.drawer_closed_delayed));
                }
            }

            // Drawer mode closes the drawer on every resumed click, but only when the host is
            // MainActivity and it has a drawer layout.
            if (!mIsTwoPane) {
                Activity activity = getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    DrawerLayout drawerLayout = ((MainActivity) activity).getDrawerLayout();
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                }
            }
        }
    }

    public int getCurrentMenuPosition() {
        return mCurrentPosition;
    }

    /**
     * setSelection only moves the list to the row. changeRightFragment does the highlight, the
     * content switch and the listener call.
     */
    public void setCurrentMenuPosition(int position) {
        setSelection(position);
        changeRightFragment(position);
    }

    /**
     * Moves only the highlight and mCurrentPosition; unlike setCurrentMenuPosition it leaves the
     * right frame alone and does not notify the listener.
     */
    public void setCurrentMenuPositionLF(int position) {
        setSelection(position);
        changeLeftFragment(position);
    }

    /**
     * Same effect as setCurrentMenuPosition(0): returns to the translate entry.
     */
    public void setDialogFragment() {
        setSelection(0);
        changeRightFragment(0);
    }

    /**
     * Applies a pending drawer click. The comparison keeps a repeated position from rebuilding the
     * fragment already shown.
     */
    public void changeRightFragment() {
        if (mListItemClickPosition != mCurrentPosition) {
            changeRightFragment(mListItemClickPosition);
        }
    }

    public void setListArrowPressed(boolean pressed) {
        mIsPressed = pressed;
        updateUI();
    }

    public void setFullView(boolean isFullView) {
        updateUI();
    }

    /**
     * Only two-pane mode touches the full-view image. It relies on onCreateView having set
     * mImageViewFullViewNoArrowEffect first.
     */
    private void updateUI() {
        if (mIsTwoPane) {
            mImageViewFullViewNoArrowEffect.setVisibility(View.VISIBLE);
            if (mIsPressed) {
                mImageViewFullViewNoArrowEffect.setBackgroundResource(R.drawable.tw_preference_contents_list_no_arrow_left_split_pressed_holo_light);
            } else {
                mImageViewFullViewNoArrowEffect.setBackgroundResource(R.drawable.tw_preference_contents_list_no_arrow_left_split_default_holo_light);
            }
        }
    }

    private void changeLeftFragment(int position) {
        mCurrentPosition = position;

        // Child i is treated as menu entry i, which matches while the list is scrolled to the top.
        // Rows built later get the same look from the adapter's getView through mCurrentPosition.
        for (int i = 0; i < getListView().getChildCount(); i++) {
            View v = getListView().getChildAt(i);
            RelativeLayout rootLayout = (RelativeLayout)v.findViewById(R.id.root_layout_text_list_item);
            TextView textView = (TextView)v.findViewById(R.id.text_view_text_list_item_icon_text);
            // Two-pane mode marks the current row with a background and selected state; drawer
            // mode only recolours its text.
            if (mIsTwoPane) {
                if (position == i) {
                    rootLayout.setBackgroundResource(R.drawable.tw_list_selected_holo_light);
                    textView.setSelected(true);
                } else {
                    rootLayout.setBackgroundResource(0);
                    textView.setSelected(false);
                }
            } else {
                if (position == i) {
                    textView.setTextColor(getResources().getColor(R.color.color4));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.drawer_menu_text_color));
                }
            }
        }
    }

    /**
     * Performs the actual switch. Its first part repaints rows exactly as changeLeftFragment does.
     */
    private void changeRightFragment(int position) {
        mCurrentPosition = position;

        for (int i = 0; i < getListView().getChildCount(); i++) {
            View v = getListView().getChildAt(i);
            RelativeLayout rootLayout = (RelativeLayout)v.findViewById(R.id.root_layout_text_list_item);
            TextView textView = (TextView)v.findViewById(R.id.text_view_text_list_item_icon_text);
            if (mIsTwoPane) {
                if (position == i) {
                    rootLayout.setBackgroundResource(R.drawable.tw_list_selected_holo_light);
                    textView.setSelected(true);
                } else {
                    rootLayout.setBackgroundResource(0);
                    textView.setSelected(false);
                }
            } else {
                if (position == i) {
                    textView.setTextColor(getResources().getColor(R.color.color4));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.drawer_menu_text_color));
                }
            }
        }
        // Looked up before any replace so the help-mode checks can inspect the fragment currently
        // shown.
        Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);

        switch (position) {
            // Entry 0: a HelpMainFragment that reports help mode is left in place; anything else
            // is replaced by a new MainFragment.
            case 0: {
                boolean isHelpMode = false;
                if (f != null && f instanceof HelpMainFragment) {
                    isHelpMode = ((HelpMainFragment)f).isHelpMode();
                }
                if (!isHelpMode) {
                    MainFragment fragment = new MainFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.right_frame, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    // commitAllowingStateLoss lets the switch run from the delayed runnable or
                    // during onActivityCreated without throwing if state was already saved; the
                    // transaction may then be lost on restore.
                    ft.commitAllowingStateLoss();
                }
                break;
            }
            // Entries 1 and 2 both use ShowListFragment and differ only in the "table" argument,
            // here History.
            case 1: {
                ShowListFragment fragment = new ShowListFragment();
                Bundle saveBundle = new Bundle();
                saveBundle.putString("table", "History");
                fragment.setArguments(saveBundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.right_frame, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commitAllowingStateLoss();
                break;
            }
            case 2: {
                ShowListFragment fragment = new ShowListFragment();
                Bundle saveBundle = new Bundle();
                saveBundle.putString("table", "Starred");
                fragment.setArguments(saveBundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.right_frame, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commitAllowingStateLoss();
                break;
            }
            // Entry 3 mirrors entry 0: a HelpPhrasesFragment in help mode stays, otherwise a
            // PhrasesFragment with helpMode false replaces it.
            case 3: {
                boolean isHelpMode = false;
                if (f != null && f instanceof HelpPhrasesFragment) {
                    isHelpMode = ((HelpPhrasesFragment)f).isHelpMode();
                }
                if (!isHelpMode) {
                    PhrasesFragment fragment = new PhrasesFragment();
                    Bundle saveBundle = new Bundle();
                    saveBundle.putBoolean("helpMode", false);
                    fragment.setArguments(saveBundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.right_frame, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ft.commitAllowingStateLoss();
                }
                break;
            }
        }

        // Runs for every position, including one outside 0 to 3 that changed no fragment.
        if (mListener != null) {
            mListener.onMenuChanged(mCurrentPosition);
        }
    }

    /**
     * Builds the four entries in the order the switch in changeRightFragment expects, so index i
     * here must stay case i there.
     */
    private class DrawerMenuAdapter extends BaseAdapter {
        protected LayoutInflater mInflater;
        protected ArrayList<DrawerMenuItem> mDrawerMenuItem;

        public DrawerMenuAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

            mDrawerMenuItem = new ArrayList<DrawerMenuItem>();
            // CONTENT_SOURCE and CONTENT_TARGET are simply indices 0 and 1 in this list.
            mDrawerMenuItem.add(CONTENT_SOURCE, new DrawerMenuItem(context.getResources().getDrawable(R.drawable.drawer_ic_stranslator),
                    context.getResources().getString(R.string.translate)));
            mDrawerMenuItem.add(CONTENT_TARGET, new DrawerMenuItem(context.getResources().getDrawable(R.drawable.drawer_ic_history),
                    context.getResources().getString(R.string.history)));
            mDrawerMenuItem.add(2, new DrawerMenuItem(context.getResources().getDrawable(R.drawable.drawer_ic_favorites),
                    context.getResources().getString(R.string.favorites)));
            mDrawerMenuItem.add(3, new DrawerMenuItem(context.getResources().getDrawable(R.drawable.drawer_ic_phrases),
                    context.getResources().getString(R.string.phrases)));
        }

        @Override
        public int getCount() {
            return mDrawerMenuItem.size();
        }

        @Override
        public Object getItem(int position) {
            return mDrawerMenuItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse the ViewHolder stored in their tag. Title, colour and icon are
         * therefore set on every call, not only when the row is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
                holder = new ViewHolder();
                holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.root_layout_text_list_item);
                holder.text = (TextView) convertView.findViewById(R.id.text_view_text_list_item_icon_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(mDrawerMenuItem.get(position).title);
            // Same colour rule as changeLeftFragment, so rows scrolled into view match rows
            // already repainted.
            if (mCurrentPosition == position) {
                holder.text.setTextColor(getResources().getColor(R.color.color4));
            } else {
                holder.text.setTextColor(getResources().getColor(R.color.drawer_menu_text_color));
            }

            // One Drawable instance per entry is shared by every row showing that entry, and its
            // bounds are reset on each call.
            Drawable d = mDrawerMenuItem.get(position).icon;

            // setCompoundDrawables draws using the drawable's current bounds, so a square of the
            // chosen icon height is set first.
            int height;
            if (getResources().getBoolean(R.bool.layout_tablet)) {
                height = getResources().getDimensionPixelSize(R.dimen.split_list_left_split_menu_icon_height);
            } else {
                height = getResources().getDimensionPixelSize(R.dimen.drawer_menu_icon_height);
            }
            d.setBounds(new Rect(0, 0, height, height));
            holder.text.setCompoundDrawables(d, null, null, null);

            return convertView;
        }
    }

    /**
     * Two-pane variant: uses the two-pane row layout and marks the current row with a background
     * and selected state instead of a text colour.
     */
    private class SplitMenuAdapter extends DrawerMenuAdapter {
        public SplitMenuAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_icon_text_twopane, null);
                holder = new ViewHolder();
                holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.root_layout_text_list_item);
                holder.text = (TextView) convertView.findViewById(R.id.text_view_text_list_item_icon_text);
                holder.imageViewDivider = (ImageView) convertView.findViewById(R.id.image_view_text_list_item_list_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(mDrawerMenuItem.get(position).title);

            if (mCurrentPosition == position) {
                holder.rootLayout.setBackgroundResource(R.drawable.tw_list_selected_holo_light);
                holder.text.setSelected(true);

                Activity activity = getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    Fragment f = ((MainActivity) activity).getFragmentManager().findFragmentById(R.id.right_frame);
                    if (f != null && f instanceof DialogBaseFragment) {
                        DialogBaseFragment dialogBaseFragment = (DialogBaseFragment)f;
                        if (dialogBaseFragment.getSourceTextPanelVisibility() == View.VISIBLE) {
                        }
                    }
                }
            }

            Drawable d = mDrawerMenuItem.get(position).icon;

            int height;
            // Always uses the split-list icon size, because this adapter is created only in
            // two-pane mode.
            height = getResources().getDimensionPixelSize(R.dimen.split_list_left_split_menu_icon_height);
            d.setBounds(new Rect(0, 0, height, height));
            holder.text.setCompoundDrawables(d, null, null, null);

            return convertView;
        }
    }

    /**
     * Child views cached in each row's tag so getView avoids repeated findViewById calls on
     * recycled rows.
     */
    static class ViewHolder {
        RelativeLayout rootLayout;
        TextView text;
        ImageView imageViewDivider;
    }

    /**
     * Icon and title of one menu entry, filled once when the adapter is created.
     */
    private class DrawerMenuItem {
        Drawable icon;
        String title;

        public DrawerMenuItem(Drawable icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }
}
