/*
 * Holds the address-book state for one activity: the parent's children, one class page each,
 * fetched lazily, and a single slot that class pages write their loaded contacts into, keyed by
 * page position. The first getChildrenList call creates the LiveData and starts the request, and
 * later calls return the same object, so the request runs once per ViewModel. Contacts are never
 * fetched here; each class page posts its own entry after its request. Failures go to the
 * inherited error LiveData.
 */
package com.lanlador.im.ui.contacts;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.dao.children.ChildrenDao;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 通讯录：孩子所在的班级（每个班级一页），以及每页的联系人（key 为页码，供本地搜索）
 */
public class ContactsViewModel extends StatusViewModel {

    private MutableLiveData<List<ChildrenDao.ChildDao>> childrenList;
    /**
     * Holds only the latest posted entry; a post from another page replaces the earlier one.
     */
    private MutableLiveData<Map.Entry<Integer, List<ContactDao>>> contacts;

    public MutableLiveData<List<ChildrenDao.ChildDao>> getChildrenList() {
        // The LiveData must exist before fetchChildren runs, because the callback writes into it.
        if (childrenList == null) {
            childrenList = new MutableLiveData<>();
            fetchChildren();
        }
        return childrenList;
    }

    public MutableLiveData<Map.Entry<Integer, List<ContactDao>>> getContacts(Context context) {
        if (contacts == null) {
            contacts = new MutableLiveData<>();
        }
        return contacts;
    }

    /**
     * 家长的孩子；没有家长身份时没有班级页
     */
    private void fetchChildren() {
        String parentId = UserHelper.getInstance().getParentId();
        // Without a parent id nothing is requested and childrenList never gets a value, so no
        // class pages appear and no error is reported.
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        HttpClient.build(URLS.PARENT_CHILDS)
                .addParam("parentId", parentId)
                .get(new IHttpCallback<ChildrenDao>() {
                    @Override
                    public void onSuccess(ChildrenDao data) {
                        // A null body or an unsuccessful flag goes through onFailure as a
                        // BusinessException, with the server message when there is a body, so both
                        // paths reach the same error LiveData.
                        if (data == null || !data.isSuccess()) {
                            onFailure(new BusinessException(data == null ? "获取孩子信息失败！" : data.message));
                            return;
                        }
                        childrenList.setValue(data.data);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
