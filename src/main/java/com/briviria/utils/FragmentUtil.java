package com.briviria.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briviria.R;

/**
 * Fragment切换工具类
 */
public class FragmentUtil {

    private FragmentUtil() {}



    /**
     * 切换Fragment
     * @param manager FragmentManager
     * @param target 目标Fragment
     * @param targetTag 目标TAG
     * @param backStackName Back name
     */
    public static void showFragment(FragmentManager manager, Fragment target, String targetTag, String backStackName) {
        // Every call goes onto the back stack, so Back undoes it.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(backStackName);
        // Set before add and show so the animations apply to those operations. The last two
        // animations run on pop.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Adds only when the instance is not added and no fragment holds the tag. Otherwise only
        // show is recorded.
        if (!target.isAdded() && manager.findFragmentByTag(targetTag) == null) {
            transaction.add(android.R.id.content, target, targetTag);
        }
        // show does not hide other fragments, so earlier ones stay in the container under the
        // target.
        transaction.show(target).commit();
    }



    /**
     * 切换Fragment
     * @param manager FragmentManager
     * @param containerId Fragment region
     * @param target 目标Fragment
     * @param targetTag 目标TAG
     * @param backStackName Back name
     */
    public static void showFragment(FragmentManager manager, int containerId, Fragment target, String targetTag, String backStackName) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(backStackName);
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        if ((!target.isAdded()) && manager.findFragmentByTag(targetTag) == null) {
            transaction.add(containerId, target, targetTag);
        }
        transaction.show(target).commit();
    }


    /**
     * 替换Fragment
     * @param manager FragmentManager
     * @param targetFragment 目标Fragment
     * @param targetTag 目标TAG
     * @param backStackName Back name
     */
    public static void replaceFragment(FragmentManager manager, Fragment targetFragment, String targetTag, String backStackName) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(backStackName);
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Removes every fragment in android.R.id.content before adding the target. Popping the
        // back stack restores them.
        transaction.replace(android.R.id.content, targetFragment, targetTag);
        transaction.commit();
    }


    /**
     * 用于返回
     * @param manager FragmentManager
     */
    public static void popBackStack(FragmentManager manager) {
        // A null manager is ignored. The pop itself runs asynchronously.
        if (manager != null) {
            manager.popBackStack();
        }
    }


    /**
     * 用于返回
     * @param manager FragmentManager
     * @param backName Fragment back StackName
     */
    public static void popBackStack(FragmentManager manager, String backName) {
        if (manager != null) {
            // INCLUSIVE also pops the entry named backName, along with everything above it.
            manager.popBackStack(backName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
