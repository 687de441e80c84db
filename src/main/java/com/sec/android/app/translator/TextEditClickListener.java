/*
 * Opens the text editor for whichever field was tapped. It picks the field's text and a direction
 * code, bundles them with both languages and the shared element's transition name into a new
 * TextEditFragment, and swaps that fragment into right_frame with fades and a shared-element
 * transition. The editor is linked back to the owner, and the owner then leaves its own editing
 * state.
 */
package com.sec.android.app.translator;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.View;

class TextEditClickListener implements View.OnClickListener {

    TextEditClickListener(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    public void onClick(View view) {
        View sharedView;
        FragmentTransaction openFragmentTransaction;

        Bundle extras = new Bundle();
        String typeText = null;
        TextEditFragment fragment = new TextEditFragment();

        // The source field gives direction 200 with the source panel as the shared element, and
        // the target field gives 201 with the target panel. Any other view puts no direction into
        // the bundle and uses itself as the shared element.
        if (view.equals(this.owner.sourceEditText)) {
            typeText = this.owner.sourceEditText.getText().toString();
            extras.putInt("direction", 200);
            sharedView = this.owner.sourceTextPanel;
        } else if (view.equals(this.owner.targetEditText)) {
            typeText = this.owner.targetEditText.getText().toString();
            extras.putInt("direction", 201);
            sharedView = this.owner.targetTextPanel;
        } else {
            sharedView = view;
        }

        // The text can still be null only in the fallback branch, so this keeps type_text
        // non-null, for example as "" when a third view was clicked.
        if (typeText == null) {
            typeText = "";
        }

        String transitionName = sharedView.getTransitionName();
        extras.putString("source_language", this.owner.sourceLanguage);
        extras.putString("target_language", this.owner.targetLanguage);
        extras.putString("type_text", typeText);
        extras.putString("transition_name_edit_text", transitionName);
        fragment.setArguments(extras);
        // Links the editor to the owner under request code 3004, which lets the editor report back
        // to the owner.
        fragment.setTargetFragment(this.owner, 3004);
        fragment.setSharedElementEnterTransition(TransitionInflater.from(this.owner.getActivity())
                .inflateTransition(R.transition.transition_set_image_transform));
        // The same transition set is used on the owner's return side, so the shared panel animates
        // both into and out of the editor.
        this.owner.setSharedElementReturnTransition(TransitionInflater.from(this.owner.getActivity())
                .inflateTransition(R.transition.transition_set_image_transform));

        openFragmentTransaction = this.owner.getFragmentManager().beginTransaction();
        openFragmentTransaction.setCustomAnimations(
                R.anim.fragment_fade_in,
                R.anim.fragment_fade_out,
                R.anim.fragment_fade_in,
                R.anim.fragment_fade_out);
        openFragmentTransaction.replace(R.id.right_frame, fragment);
        // The back-stack entry lets Back pop the editor and restore the owner.
        // commitAllowingStateLoss commits even after the activity has saved its state, at the cost
        // of the change possibly being lost on restore.
        openFragmentTransaction.addToBackStack(null);
        openFragmentTransaction.commitAllowingStateLoss();
        this.owner.finishEditing();
    }

    final MainFragment owner;
}
