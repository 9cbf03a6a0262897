// Stand-in for the baoyz ActionSheet library (not served by any registry): a dialog fragment listing one
// button per title plus a cancel button, reporting the index of the button picked.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener listener;
    /** Stays true unless one of the other buttons was picked. */
    private boolean isCancel = true;

    /**
     * The context is unused in this stub, while the library's builder keeps it to create the sheet
     * fragment.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    /**
     * In this stub the sheet is a plain dialog; the library's sheet is a fragment that slides up
     * over the activity's own content view.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean("cancelableOnTouchOutside"));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] titles = getArguments().getStringArray("otherButtonTitles");
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                Button button = new Button(getActivity());
                button.setText(titles[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancel = false;
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                        dismiss();
                    }
                });
                layout.addView(button);
            }
        }
        Button cancel = new Button(getActivity());
        cancel.setText(getArguments().getString("cancelButtonTitle"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel);
        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        private Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancelButtonTitle", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("otherButtonTitles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("cancelableOnTouchOutside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
