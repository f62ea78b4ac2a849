// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): an item indexed by the pinyin of its
// target text (getTarget); IndexBar fills in the pinyin and the tag.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Whether IndexBar should work out the pinyin and tag of this item (false: keep its tag). */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text whose pinyin orders the item, e.g. a name. */
    public abstract String getTarget();
}
