/*
 * Read model that puts one moment and its user into a single row and attaches every praise and
 * comment whose `momentId` equals the moment's `bid`.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class DynamicContent {
    @Embedded
    public DynamicCondition condition;
    @Embedded
    public DynamicUser user;
    /**
     * Room runs a separate lookup on `dynamic_praises_table.momentId` for each loaded row and
     * fills this list from the matches.
     */
    @Relation(entity = DynamicPraise.class,parentColumn = "bid",entityColumn = "momentId")
    public List<DynamicPraise> praises;
    @Relation(entity = DynamicComment.class,parentColumn = "bid",entityColumn = "momentId")
    public List<DynamicComment> comments;
}
