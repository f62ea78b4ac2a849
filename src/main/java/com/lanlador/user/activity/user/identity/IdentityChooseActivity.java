/*
 * Shows the identities a logged-in account holds and opens the main page of the one the user
 * picks. The caller passes identity keys under USER_TYPE_TAG. onCreate drops keys that have no
 * route in USER_TYPE_PATH, typeToList turns the rest into display names from USER_TYPE_NAME, and
 * the delegate renders them. A tap maps the row position back to the filtered types list, routes
 * to that type's page, stores the chosen type in UserHelper and closes the screen.
 */
package com.lanlador.user.activity.user.identity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/User/IdentityChooseActivity")
public class IdentityChooseActivity extends BaseActivity<IdentityChooseDelegate> {
    public static final String USER_TYPE_TAG = "UserType";
    /**
     * Maps an identity key to its route path. USER_TYPE_NAME holds the same four keys, so every
     * key kept by the filter also has a display name and row positions line up with the types
     * list.
     */
    public static final Map<String, String> USER_TYPE_PATH = new ArrayMap<>();
    public static final Map<String, String> USER_TYPE_NAME = new ArrayMap<>();

    static {
        USER_TYPE_PATH.put("group-school-parent", "/Parents/ParentsActivity");
        USER_TYPE_PATH.put("group-school-teacher", "/Teacher/TeacherActivity");
        USER_TYPE_PATH.put("group-school-security", "/Security/SecurityActivity");
        USER_TYPE_PATH.put("group-school-leader", "/Leader/LeaderActivity");

        USER_TYPE_NAME.put("group-school-parent", "家长");
        USER_TYPE_NAME.put("group-school-teacher", "老师");
        USER_TYPE_NAME.put("group-school-security", "安防");
        USER_TYPE_NAME.put("group-school-leader", "领导");
    }

    /**
     * Identity keys from the intent, filtered in place in onCreate. The click handler indexes into
     * this list, so its order must match the displayed rows.
     */
    private List<CharSequence> types;

    @Override
    protected Class<IdentityChooseDelegate> getDelegateClass() {
        return IdentityChooseDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        types = getIntent().getCharSequenceArrayListExtra(USER_TYPE_TAG);
        // With no identities the screen shows a toast and skips the rest of the setup, leaving the
        // list empty.
        if (types == null || types.size() == 0) {
            ToastUtils.show("用户身份列表为空！");
            return;
        }
        // Drop identity types that have no known main page
        for (int i = 0; i < types.size();) {
            // The index advances only when an element is kept, because remove shifts the next
            // element into slot i. For [parent, unknown, teacher], unknown is removed at i = 1 and
            // teacher is then checked at i = 1.
            String key = types.get(i).toString();
            if (!USER_TYPE_PATH.containsKey(key)) {
                types.remove(i);
            } else {
                ++i;
            }
        }
        viewDelegate.setTitle(v -> finish());
        viewDelegate.setRecyclerView(typeToList(types), (radioGroup, i) -> {
            CharSequence type = types.get(i);
            String path = USER_TYPE_PATH.get(type.toString());
            ARouter.getInstance().build(path).navigation();
            UserHelper.getInstance().setUserType(types.get(i).toString());
            finish();
        });
    }

    private List<CharSequence> typeToList(List<CharSequence> types) {
        List<CharSequence> result = new ArrayList<>(types.size());
        for (CharSequence data : types) {
            String name = USER_TYPE_NAME.get(data);
            if (!TextUtils.isEmpty(name)) {
                result.add(name);
            }
        }
        return result;
    }

}
