/*
 * Lets the user pick rows from the History, Starred or phrases tables and then delete, share or
 * copy them. onCreate builds a SelectListAdapter over a cursor chosen by the "table" argument and
 * the search text. It seeds checkedIds from saved state or from list positions passed in the
 * launching intent. checkedIds, a list of Long row ids, is the shared selection state: item clicks
 * change it, the menu and the action bar header are refreshed from it, and the delete listeners
 * and menu actions read and clear it. Every action ends in returnToList, which swaps in a list
 * fragment on tablets and finishes the activity on phones.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.content.clipboard.SemClipboardManager;
import com.samsung.android.content.clipboard.data.SemTextClipData;
import com.samsung.android.widget.SemOnMultiSelectedListener;
import com.sec.android.app.translator.log.LogManager;

import java.util.ArrayList;

public class SelectFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	private SharedPreferences prefs;
	ArrayList<Integer> selectedPositions;
	/**
	 * List positions taken from the launching intent on a first start; onCreate maps them to ids,
	 * and onCreateView scrolls to the last one.
	 */
	ArrayList<Integer> groupPositions;
	/**
	 * Selected row ids, boxed as Long; DeleteConfirmListener reads and clears them, and they are
	 * saved and restored across recreation as a long array.
	 */
	ArrayList checkedIds;

	private LinearLayout actionBarLayout;
	CheckBox selectAllCheckBox;
	private TextView countTextView;
	private TextView allTextView;
	
	TranslatorDatabase historyDb;
	private SentenceDatabase phraseDb;
	
	SelectListAdapter adapter;
	private ListView listView;
	
	/**
	 * Offset from the top of the list used with the last group position when the scroll point is
	 * restored.
	 */
	private int selectedPositionY;
	private int categoryId;
	private int keywordId;
	private String sourceLanguage;
	private String targetLanguage;
	/**
	 * Chooses which menu items can show: 0 gives delete and share, 1 share only, 2 delete only;
	 * see onPrepareOptionsMenu.
	 */
	private int mode;
	/**
	 * Null means browse without a filter; for phrases an empty string widens the query to all
	 * categories with no text filter.
	 */
	private String searchText = null;
	
	/**
	 * Non-null while the delete confirmation is showing; the cancel and dismiss listeners set it
	 * back to null, and onSaveInstanceState uses it to reopen the dialog.
	 */
	AlertDialog dialog;
	/**
	 * One of "History", "Starred" or "phrases"; every query, delete and share branch picks its
	 * table from this string.
	 */
	String tableName = "History";
	
	SemOnMultiSelectedListener multiSelectListener = new SelectMultiSelectListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		historyDb = new TranslatorDatabase(getActivity());
		
		// The fragment must be given arguments with a table name, since tableName is compared with
		// equals throughout.
		tableName = getArguments().getString("table");
		mode = getArguments().getInt("mode", 0);
		searchText = getArguments().getString("search_text");
		// An argument wins; the activity intent supplies the search text only when no argument
		// carries one.
		if(searchText == null)
			searchText = getActivity().getIntent().getStringExtra("search_text");
		
		// On phones the home and title parts of the action bar are turned off, leaving room for
		// the select-all custom view set in onCreateView.
		if(!((TranslatorBaseActivity) getActivity()).isTablet()){
			ActionBar ab = getActivity().getActionBar();
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayShowTitleEnabled(false);
		}
		
		if (tableName.equals("History")) {
			if (searchText == null) {
				adapter = new SelectListAdapter(this, getActivity(), historyDb.getHistory(getHistorySortOrder()));
			} else {
				adapter = new SelectListAdapter(this, getActivity(), historyDb.searchHistory(searchText, getHistorySortOrder()));
			}
			
		} else if (tableName.equals("Starred")) {
			if (searchText == null) {
				adapter = new SelectListAdapter(this, getActivity(), historyDb.getStarred(getStarredSortOrder()));
			} else {
				adapter = new SelectListAdapter(this, getActivity(), historyDb.searchStarred(searchText, getStarredSortOrder()));
			}
			
		} else if (tableName.equals("phrases")) {
			categoryId = getArguments().getInt("category_id", 0);
			keywordId = getArguments().getInt("keyword_id", 0);
			sourceLanguage = getArguments().getString("source_language");
			targetLanguage = getArguments().getString("target_language");

			if (phraseDb != null) {
				phraseDb.close();
			}
			phraseDb = new SentenceDatabase(getActivity());
			
			// A null search shows the given category and keyword; an empty search passes -1 for
			// both to list every domain unfiltered; any other text filters across all domains.
			if (searchText == null) {
				adapter = new SelectListAdapter(this, getActivity(), phraseDb.getPhrasesByDomain(categoryId,	keywordId, sourceLanguage, targetLanguage, null));
			} else if (searchText.isEmpty()) {
				adapter = new SelectListAdapter(this, getActivity(), phraseDb.getPhrasesByDomain(-1, -1, sourceLanguage, targetLanguage, null));
			} else {
				adapter = new SelectListAdapter(this, getActivity(), phraseDb.getPhrasesByDomain(-1, -1, sourceLanguage, targetLanguage, searchText));
			}
		}

		checkedIds = new ArrayList();
		new ArrayList<Integer>().add(Integer.valueOf(-1));
		// After recreation the saved ids are restored exactly and the delete dialog is reopened if
		// it was open; the intent positions are used only on a first start.
		if(savedInstanceState != null) {
			long[] savedArray = savedInstanceState.getLongArray("checked_list");
			if (savedArray != null) {
				for (int i = 0; i < savedArray.length; i++) {
					checkedIds.add(Long.valueOf(savedArray[i]));
				}
			}
			if(savedInstanceState.getBoolean("dialog")) {
				showDeleteDialog();
			}
		} else {
			groupPositions = getActivity().getIntent().getIntegerArrayListExtra("expandable_group_position");
			selectedPositionY = getActivity().getIntent().getIntExtra("selected_position_y", 0);
			
			if (groupPositions != null && adapter.getCount() > 0) {
				for (Integer position : groupPositions) {
					// Positions become row ids through the adapter, and ids not above zero are
					// skipped. For example, positions 2 and 5 add two ids only if both rows have
					// positive ids.
					long id = adapter.getItemId(position);
					
					if (id > 0) {
						checkedIds.add(id);
					}
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		        
		View rootView = inflater.inflate(R.layout.fragment_select, container, false);
		
		listView = (ListView) rootView.findViewById(R.id.list_view_select);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Re-runs the table query and swaps it into the adapter, so the list shows current rows in
		// the current sort order.
		reloadCursor();
		
		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(R.layout.actionbar_checkbox);

		// These views belong to the custom action bar view just set, so they are looked up on the
		// activity rather than on rootView, and only after setCustomView.
		actionBarLayout = (LinearLayout) getActivity().findViewById(R.id.layout_actionbar_select);
		selectAllCheckBox = (CheckBox) getActivity().findViewById(R.id.check_box_actionbar_select);
		countTextView = (TextView) getActivity().findViewById(R.id.text_view_actionbar_select_count);
		allTextView = (TextView) getActivity().findViewById(R.id.text_view_actionbar_all);

		// A tap anywhere on the header is forwarded to the checkbox through performClick, so the
		// select-all handling stays in the checkbox's own listener.
		actionBarLayout.setOnClickListener(new SelectAllClickListener(this));
		selectAllCheckBox.setOnClickListener(new SelectAllToggleListener(this));

		// Brings the count text and the select-all state in line with any ids restored in
		// onCreate.
		updateSelectionUi();

		if (groupPositions != null) {
			// Scrolls so that the last passed position sits selectedPositionY from the top of the
			// list.
			listView.setSelectionFromTop(groupPositions.get(groupPositions.size() - 1), selectedPositionY);
		}

		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// On tablets a still-open delete dialog is cancelled along with the view, which also
		// clears the dialog field through DeleteDismissListener.
		if (((TranslatorBaseActivity) getActivity()).isTablet() && dialog != null) {
			dialog.cancel();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter's cursor is closed before the databases that produced it, and both database
		// fields are nulled after closing.
		adapter.closeCursor();
		if (historyDb != null) {
			historyDb.close();
			historyDb = null;
		}
		if (phraseDb != null) {
			phraseDb.close();
			phraseDb = null;
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem deleteItem = menu.findItem(R.id.menu_delete_at_select);
		MenuItem shareItem = menu.findItem(R.id.menu_share);
		MenuItem doneItem = menu.findItem(R.id.menu_done);
		MenuItem copyItem = menu.findItem(R.id.menu_copy_at_select);
		
		// All four items must exist in the inflated menu, or visibility is left untouched.
		if (deleteItem != null && shareItem != null && copyItem != null && doneItem != null) {
			// This phrases setting is applied first; the mode branches below run afterwards and
			// can override it.
			if (tableName.equals("phrases")) {
				deleteItem.setVisible(false);
				if (checkedIds.size() == 0) {
					shareItem.setVisible(false);
				} else {
					shareItem.setVisible(true);
				}
			}
			
			// Example: in mode 0 with three History rows checked, delete and share show; with none
			// checked, both hide. Done and copy hide in modes 0, 1 and 2.
			if (mode == 0) {
				doneItem.setVisible(false);
				copyItem.setVisible(false);
				
				if (checkedIds.size() == 0) {
					deleteItem.setVisible(false);
					shareItem.setVisible(false);
				} else {
					deleteItem.setVisible(!tableName.equals("phrases"));
					shareItem.setVisible(true);
				}
			} else if (mode == 1) {				
				deleteItem.setVisible(false);
				doneItem.setVisible(false);
				copyItem.setVisible(false);
				
				if (checkedIds.size() == 0) {
					shareItem.setVisible(false);
				} else {
					shareItem.setVisible(true);
				}
				
			} else if (mode == 2){
				shareItem.setVisible(false);
				doneItem.setVisible(false);
				copyItem.setVisible(false);
				
				if (checkedIds.size() == 0) {
					deleteItem.setVisible(false);
				} else {
					deleteItem.setVisible(true);
				}
			}

			// History rows are deleted and Starred rows removed, so the same item gets a different
			// label; phrases keep the menu resource's title.
			if (tableName.equals("History")) {
				deleteItem.setTitle(R.string.delete);
			} else if (tableName.equals("Starred")) {
				deleteItem.setTitle(R.string.remove);
			}	
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activity_select, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Cursor cursor = null;
		// Share and copy both build their text into sb; the other cases leave it empty.
		StringBuilder sb = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		
		switch (id) {
			case android.R.id.home:
				returnToList();
				break;
			// Delete asks first; DeleteConfirmListener deletes the checked ids.
			case R.id.menu_delete_at_select:
				showDeleteDialog();
				break;
			case R.id.menu_done:
				// Done deletes the checked rows at once, without the confirmation dialog; any
				// table other than History is treated as Starred here.
				if (tableName.equals("History")) {
					for (int i = 0; i < checkedIds.size(); i++) {
						long itemId = (Long) checkedIds.get(i);
						historyDb.deleteHistory((int) itemId);
					}
				} else {
					for (int i = 0; i < checkedIds.size(); i++) {
						long itemId = (Long) checkedIds.get(i);
						historyDb.deleteStarred((int) itemId);
					}
				}
				
				Intent intent = new Intent();
				
				checkedIds.clear();

				// selected_type 2 marks a deletion for the caller, the same value
				// DeleteConfirmListener sets.
				intent.putExtra("selected_type", 2);
				getActivity().setResult(Activity.RESULT_OK, intent);
				
				returnToList();
				break;
			case R.id.menu_share:
				// Each checked id is loaded on its own. Rows are joined as a source line then a
				// target line, with a blank line between rows and none after the last; two rows
				// give source1, target1, empty line, source2, target2.
				for (int i = 0; i < checkedIds.size(); i++) {
					long itemId = (Long) checkedIds.get(i);

					if (tableName.equals("History")) {
						cursor = historyDb.getHistoryById((int) itemId);
					} else if (tableName.equals("Starred")) {
						cursor = historyDb.getStarredById((int) itemId);
					} else if (tableName.equals("phrases")) {
						 cursor = phraseDb.queryPhrases(itemId, -1, -1, sourceLanguage, targetLanguage, null);
					}

					if (cursor != null) {
						// Only the first row of each cursor is read; phrases use the column
						// positions SentenceDatabase reports, while the other tables look up their
						// columns by name.
						cursor.moveToFirst();
						String source = null;
						String target = null;

						if (tableName.equals("phrases")) {
							source = cursor.getString(SentenceDatabase.getSourceIndex());
							target = cursor.getString(SentenceDatabase.getTargetIndex());
						} else {
							source = cursor.getString(cursor.getColumnIndex("sourcetext"));
							target = cursor.getString(cursor.getColumnIndex("targettext"));
						}

						cursor.close();
						sb.append(source);
						sb.append(newLine);
						sb.append(target);

						if (i < checkedIds.size() - 1) {
							sb.append(newLine);
							sb.append(newLine);
						}
					}
				}
				
				// The limit counts characters of the built text; above 51200 a toast reports the
				// limit and the screen closes without a share result.
				if (sb.length() > 51200) {
					Toast.makeText(getActivity(), 
							String.format(getResources().getString(R.string.error_message_unable_to_share_max_item), 51200), 
							Toast.LENGTH_SHORT).show();
					
					returnToList();
				} else {
					// The send intent is handed back as the activity result with selected_type 1
					// rather than started here.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
					shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
					shareIntent.putExtra("selected_type", 1);
					
					getActivity().setResult(Activity.RESULT_OK, shareIntent);
					
					returnToList();

					// Each share writes one event log entry; only phrases pass the language pair.
					if (tableName.equals("History")) {
						LogManager.getInstance().addEventLog("2000", "2141", "", "");
					} else if (tableName.equals("Starred")) {
						LogManager.getInstance().addEventLog("3000", "2142", "", "");
					} else if (tableName.equals("phrases")) {
						LogManager.getInstance().addEventLog("4000", "2143", sourceLanguage, targetLanguage);
					}
				}
				break;
			case R.id.menu_copy_at_select:
				// Copy builds the text the same way as share, but it has no length limit and keeps
				// the screen open.
				for (int i = 0; i < checkedIds.size(); i++) {
					long itemId = (Long) checkedIds.get(i);
					
					if (tableName.equals("History")) {
						cursor = historyDb.getHistoryById((int) itemId);
					} else if (tableName.equals("Starred")) {
						cursor = historyDb.getStarredById((int) itemId);
					} else if (tableName.equals("phrases")) {
						 cursor = phraseDb.queryPhrases(itemId, -1, -1, sourceLanguage, targetLanguage, null);
					}

					if (cursor != null) {
						cursor.moveToFirst();

						String source = null;
						String target = null;

						if (tableName.equals("phrases")) {
							source = cursor.getString(SentenceDatabase.getSourceIndex());
							target = cursor.getString(SentenceDatabase.getTargetIndex());
						} else {
							source = cursor.getString(cursor.getColumnIndex("sourcetext"));
							target = cursor.getString(cursor.getColumnIndex("targettext"));
						}

						cursor.close();
						sb.append(source);
						sb.append(newLine);
						sb.append(target);

						if (i < checkedIds.size() - 1) {
							sb.append(newLine);
							sb.append(newLine);
						}
					}
				}

				// The joined text goes to the clipboard as a single text clip.
				SemClipboardManager sm = new SemClipboardManager(getActivity());
				SemTextClipData data = new SemTextClipData();
				data.setText(sb);
				sm.addClip(getContext(), data, null);
				break;
		}
		
		// Every case falls through to the superclass call, so its return value is what the menu
		// system sees.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Nothing is saved when no row is checked, so the dialog flag is kept only alongside a
		// non-empty selection.
		if(!checkedIds.isEmpty()) {
			long[] savedArray = new long[checkedIds.size()];
			for (int i = 0; i < checkedIds.size(); i++) {
				savedArray[i] = (Long) checkedIds.get(i);
			}
			outState.putLongArray("checked_list", savedArray);
			
			if(dialog != null) {
				outState.putBoolean("dialog",true);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Menu visibility is rebuilt after a configuration change.
		getActivity().invalidateOptionsMenu();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's checkbox is toggled by hand and announced to accessibility, then the id is
		// added or removed to match its new state.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box_select_item);

		checkBox.toggle();
		checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);

		if (checkBox.isChecked()) {
			checkedIds.add(id);
		} else {
			// id is a long, so it is boxed and removes the matching Long by value; it is never
			// taken as an index.
			checkedIds.remove(id);
		}

		// Selection changes the visible menu items and the header, so both are refreshed.
		getActivity().invalidateOptionsMenu();
		updateSelectionUi();
	}
	
	/**
	 * Maps the saved history sort choice to an ORDER BY clause: 1 sorts by source text with
	 * localized collation, 4 puts the oldest first, and 3 (the default) or any other value puts
	 * the newest first.
	 */
	final String getHistorySortOrder() {
		int sortType = prefs.getInt("key_sort_order_history", 3);
		String sortOrder = "_id DESC";

		if (sortType == 1) {
			sortOrder = "sourcetext COLLATE LOCALIZED ASC";
		} else if(sortType == 4) {
			sortOrder = "_id ASC";
		}
		return sortOrder;
	}

	/**
	 * Same as getHistorySortOrder, plus 2, which orders by frequency with the highest first.
	 */
	final String getStarredSortOrder() {
		int sortType = prefs.getInt("key_sort_order_starred", 3);
		String sortOrder = "_id DESC";

		if (sortType == 1) {
			sortOrder = "sourcetext COLLATE LOCALIZED ASC";
		} else if (sortType == 2) {
			sortOrder = "frequency DESC";
		} else if(sortType == 4) {
			sortOrder = "_id ASC";
		}
		return sortOrder;
	}

	/**
	 * Repeats onCreate's query choice with the current search text and sort order, swaps the
	 * cursor into the adapter and posts a data-changed notice to the UI thread. For phrases it
	 * needs phraseDb, which onCreate creates.
	 */
	final void reloadCursor() {
		Cursor cursor = null;
		
		if (tableName.equals("History")) {
			if (searchText == null) {
				cursor = historyDb.getHistory(getHistorySortOrder());
			} else {
				cursor = historyDb.searchHistory(searchText, getHistorySortOrder());
			}

		} else if (tableName.equals("Starred")) {
			if (searchText == null) {
				cursor = historyDb.getStarred(getStarredSortOrder());
			} else {
				cursor = historyDb.searchStarred(searchText, getStarredSortOrder());
			}
			
		} else if (tableName.equals("phrases")) {
			if (searchText == null) {
				cursor = phraseDb.getPhrasesByDomain(categoryId, keywordId, sourceLanguage, 
						targetLanguage, null);
			} else if(searchText.isEmpty()) {
				cursor = phraseDb.getPhrasesByDomain(-1, -1, sourceLanguage, 
						targetLanguage, null);
			} else {
				cursor = phraseDb.getPhrasesByDomain(-1, -1, sourceLanguage, 
						targetLanguage, searchText);
			}
		}

		adapter.changeCursor(cursor);

		Activity activity = getActivity();
		// getActivity is null once the fragment is detached, and then the notice is skipped.
		if(activity != null)
			activity.runOnUiThread(new NotifyDataChangedRunnable(this));
	}
	
	/**
	 * The message depends on the count: one row picks the single-item text, a count equal to the
	 * adapter's rows picks the all-items text, and otherwise the count is formatted in, as with 3
	 * of 10 rows.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

		if (checkedIds.size() == 1) {
			dialogBuilder.setMessage(R.string.dialog_message_delete_one_item);
		} else {
			if (checkedIds.size() == adapter.getCount()) {
				dialogBuilder.setMessage(R.string.dialog_message_delete_all_items);
			} else {
				dialogBuilder.setMessage(getString(R.string.dialog_message_delete_multiple_items, checkedIds.size()));
			}
		}

		dialogBuilder.setTitle(R.string.delete);
		// OK deletes through DeleteConfirmListener; Cancel and cancelling the dialog both clear
		// the dialog field.
		dialogBuilder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this));
		dialogBuilder.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this));
		dialogBuilder.setOnCancelListener(new DeleteDismissListener(this));

		dialog = dialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * On tablets the right pane is replaced by the matching list fragment, which is passed the
	 * checked_list from this fragment's arguments and not the current selection; on phones the
	 * activity is finished. commitAllowingStateLoss lets the swap go ahead even after state has
	 * been saved, as when it runs from a dialog callback.
	 */
	public void returnToList() {
		if (((TranslatorBaseActivity) getActivity()).isTablet()) {
			Bundle bundle = new Bundle();
			bundle.putLongArray("checked_list", getArguments().getLongArray("checked_list"));
			Fragment fragment = null;
			
			if (tableName.equals("phrases")) {
				fragment = new PhrasesFragment();
			} else {
				if (tableName.equals("History")) {
					bundle.putString("table", "History");
				} else if (tableName.equals("Starred")) {
					bundle.putString("table", "Starred");
				}
				fragment = new HistoryFragment();
			}
			fragment.setArguments(bundle);
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.right_frame, fragment);
			ft.commitAllowingStateLoss();
			
			getActivity().getActionBar().setTitle(getString(R.string.app_name));
		} else {
			getActivity().finish();
		}
	}

	@Override
	protected boolean canHandleBack() {
		returnToList();
		return true;
	}

	/**
	 * Rebuilds the header text and the accessibility descriptions from the selection size. With
	 * nothing checked it shows a per-table prompt, and otherwise the count. The select-all box is
	 * checked only when every adapter row is selected and the list is not empty, and each
	 * description ends with the matching select-all or deselect-all hint.
	 */
	public void updateSelectionUi() {
		String selectionMessage;

		if (checkedIds.size() == 0) {
			selectionMessage = null;

			if (tableName.equals("History")) {
				selectionMessage = getString(R.string.select_histories);
			} else if (tableName.equals("Starred")) {
				selectionMessage = getString(R.string.select_favourites);
			} else if (tableName.equals("phrases")) {
				selectionMessage = getString(R.string.select_preset_phrases);
			}

			countTextView.setText(selectionMessage);

			countTextView.setContentDescription(selectionMessage);
			// The nothing-selected string is used with its periods removed, since a hint is
			// appended after a comma below.
			selectAllCheckBox.setContentDescription(getString(R.string.nothing_selected).replace(".", ""));
		} else {
			countTextView.setText(formatCount(checkedIds.size()));
			countTextView.setContentDescription(String.format(getString(R.string.pd_selected), checkedIds.size()));
			selectAllCheckBox.setContentDescription(String.format(getString(R.string.pd_selected), checkedIds.size()));
		}

		if (checkedIds.size() == adapter.getCount() && adapter.getCount() != 0) {
			selectAllCheckBox.setChecked(true);
			countTextView.setContentDescription(countTextView.getContentDescription() + ", " + getString(R.string.double_tap_to_deselect_all));
			selectAllCheckBox.setContentDescription(selectAllCheckBox.getContentDescription() + ", " + getString(R.string.double_tap_to_deselect_all));
		} else if (selectAllCheckBox.isChecked()) {
			selectAllCheckBox.setChecked(false);
			countTextView.setContentDescription(countTextView.getContentDescription() + ", " + getString(R.string.double_tap_to_select_all));
			selectAllCheckBox.setContentDescription(selectAllCheckBox.getContentDescription() + ", " + getString(R.string.double_tap_to_select_all));
		} else {
			countTextView.setContentDescription(countTextView.getContentDescription() + ", " + getString(R.string.double_tap_to_select_all));
			selectAllCheckBox.setContentDescription(selectAllCheckBox.getContentDescription() + ", " + getString(R.string.double_tap_to_select_all));
		}
	}

	/**
	 * String.format uses the default locale, so the digits follow that locale's number format.
	 */
	public static String formatCount(int count) {
		return String.format("%d", count);
	}
}
