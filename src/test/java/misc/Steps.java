package misc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ea.EAApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import org.robolectric.RuntimeEnvironment;

import start.Boot;

/** Test helper: the user's steps on lists, dialogs and links, and the key device's broadcasts. */
final class Steps {

    private Steps() {
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        Boot.settle();
    }

    static void tap(View view) {
        view.performClick();
        Boot.settle();
    }

    /** Taps the link that covers a text view's text. */
    static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        Boot.settle();
    }

    /** Taps the item of the main page's grid that shows the given text. */
    static void tapGridItem(View grid, String text) {
        View view = withText(grid, text);
        while (view.findViewById(R.id.ly_bg) == null) {
            view = (View) view.getParent();
        }
        tap(view.findViewById(R.id.ly_bg));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog shown under this tag by the activity or any of its pages, or null. */
    static DialogFragment dialog(Activity activity, String tag) {
        return find(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    private static DialogFragment find(FragmentManager fm, String tag) {
        Fragment found = fm.findFragmentByTag(tag);
        if (found instanceof DialogFragment) {
            return (DialogFragment) found;
        }
        for (Fragment child : fm.getFragments()) {
            DialogFragment inChild = find(child.getChildFragmentManager(), tag);
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }

    static View dialogView(Activity activity, String tag) {
        return dialog(activity, tag).getDialog().getWindow().getDecorView();
    }

    /**
     * A key of the key device, as its local broadcast reaches the application's receiver (straight
     * to it: the local broadcast manager keeps the receivers of earlier tests' applications).
     */
    static void key(String action) throws Exception {
        Field field = EAApplication.class.getDeclaredField("m_BroadCast");
        field.setAccessible(true);
        ((BroadcastReceiver) field.get(EAApplication.self)).onReceive(EAApplication.self, new Intent(action));
        Boot.settle();
    }

    /** A new instance of a singleton the next time the program asks for it. */
    static void fresh(Class<?> singleton, String field) throws Exception {
        Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The actions the program broadcast since the last call. */
    static List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return actions;
    }
}
