/*
 * Shows short or long toasts with the given text. The RegisterActivity overload behaves like Short
 * and is picked at compile time when called with a RegisterActivity and a String.
 */
package comm.wonhx.doctor.utils;

import android.content.Context;
import android.widget.Toast;

import comm.wonhx.doctor.ui.activity.RegisterActivity;

public class ShowToast {
    public static void Short(Context context, CharSequence charSequence){
        Toast.makeText(context,charSequence,Toast.LENGTH_SHORT).show();
    }
    public static void Long(Context context, CharSequence charSequence){
        Toast.makeText(context,charSequence,Toast.LENGTH_LONG).show();
    }

    public static void Short(RegisterActivity context, String s) {
        Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
    }
}
