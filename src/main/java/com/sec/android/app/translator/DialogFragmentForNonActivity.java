/*
 * A dialog fragment that shares its source and target text through a chooser, and resets itself
 * for each new request intent. When broadcasts are in use and a different caller arrives, the
 * previous caller is told its request was dropped, and its stored item is deleted if a content
 * provider is used. The text fields and translated flag are then cleared before processIntent
 * runs.
 */
package com.sec.android.app.translator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragmentForNonActivity
  extends DialogBaseFragment
{
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean value;
    if (item.getItemId() == R.id.menu_share_at_dialog)
    {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/plain");
      intent.addCategory("android.intent.category.DEFAULT");
      String newLine = System.getProperty("line.separator");
      String textS = mEditTextSourceText.getText().toString().trim();
      String textT = mEditTextTargetText.getText().toString().trim();
      // A blank line separates the two texts, so "Hi" and "Hola" become "Hi", two separators, then
      // "Hola".
      String mixText = textS + newLine + newLine + textT;
      intent.putExtra("android.intent.extra.TEXT", mixText);
      intent.putExtra("theme", 2);
      Intent chooserIntent = Intent.createChooser(intent, getString(R.string.share_via));
      // The chooser opens in a new, cleared task instead of on top of the current one.
      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(chooserIntent);
      value = true;
    }
    else
    {
      value = super.onOptionsItemSelected(item);
    }
    return value;
  }
  
  public void preProcessIntent(Intent intent)
  {
    String newCaller = intent.getStringExtra("caller");
    // tell the previous caller that its request was dropped
    if ((mUseBoradCastReceiver) && (mCaller != null) && (!mCaller.equals(newCaller)))
    {
      Intent result = new Intent();
      result.setAction("com.sec.android.app.translator.TRANSLATE_RESULT");
      // Result code 0, with the old caller's name, marks the earlier request as not completed.
      result.putExtra("result_code", 0);
      result.putExtra("caller", mCaller);
      if (mUseContentProvider)
      {
        try
        {
          // Failures are only printed, so the broadcast below is still sent.
          Uri uri = Uri.parse("content://com.sec.android.app.translator.provider" + "/data/" + String.valueOf(mItemID));
          getActivity().getContentResolver().delete(uri, null, null);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        result.putExtra("item_id", mItemID);
      }
      getActivity().sendBroadcast(result);
    }
    // The reset must happen before processIntent, so the new request starts with empty fields.
    mIsAlreadyTranslated = false;
    mEditTextSourceText.setText("");
    mEditTextTargetText.setText("");
    processIntent(intent);
    hideInputMethod(mEditTextSourceText);
    hideInputMethod(mEditTextTargetText);
  }
}
