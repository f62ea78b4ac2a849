// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): an item that may head a group under a
// letter header.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
