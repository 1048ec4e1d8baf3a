package co.alrilix.si.blueberry.delete;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.view.EditProfileViewController;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that asks the user to confirm the account deletion request. Confirming closes the
 * sheet and sends the request through the edit profile screen that opened it.
 */
public class DeleteAccountBottomSheetFragment extends BottomSheetDialogFragment {
    Context mContext;

    public DeleteAccountBottomSheetFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delete_account_bottom_sheet_layout, container, false);

        view.findViewById(R.id.delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((EditProfileViewController) mContext).sendDeleteRequest();
            }
        });
        return view;
    }
}
