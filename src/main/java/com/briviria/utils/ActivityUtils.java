/*
 * Static helpers that add a fragment to an activity's container and look one up by id.
 */
package com.briviria.utils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

public class ActivityUtils {
    private ActivityUtils() {}

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int id) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        // A fragment that already reports itself added is left as it is. commit schedules the
        // transaction rather than running it at once.
        if (fragment.isAdded())
            return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(id, fragment);
        transaction.commit();
    }

    public static <T> T findFragmentById(FragmentActivity fragmentActivity, @IdRes int id) {
        // The result is cast unchecked to the caller's type, so a mismatch fails at the caller's
        // assignment. Null comes back when no fragment has that id.
        return (T) Objects.requireNonNull(fragmentActivity).getSupportFragmentManager().findFragmentById(id);
    }
}
