/*
 * Gathers the choices an accident report form needs: the people who can receive the report and the
 * type, level and range code lists. Each list kind also has its own response class, whose data
 * field holds the same element type as the matching outer list, so each can be read on its own.
 * The outer lists start empty rather than null.
 */
package com.lanlador.protection.dao;

import com.common.business.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class AccidentReportDao extends BaseDao {

    /**
     * Starting empty lets callers iterate or add without a null check.
     */
    public List<ReportPersonListDao.ReportPersonDao> reportPersonList = new ArrayList<>();
    public List<TypeListDao.TypeDao> typeList = new ArrayList<>();
    public List<LevelListDao.LevelDao> levelList = new ArrayList<>();
    public List<RangeListDao.RangeDao> rangeList = new ArrayList<>();

    /**
     * Type, level and range entries share one shape: a code id, its description, a font color and
     * an image path.
     */
    public static class TypeListDao extends BaseDao {

        public List<TypeDao> data;

        public static class TypeDao {
            public String fontColor;
            public String imagePath;
            public String codeId;
            public String codeDesc;
        }
    }

    public static class LevelListDao extends BaseDao {

        public List<LevelDao> data;

        public static class LevelDao {
            public String fontColor;
            public String imagePath;
            public String codeId;
            public String codeDesc;
        }
    }

    public static class RangeListDao extends BaseDao {

        public List<RangeDao> data;

        public static class RangeDao {
            public String fontColor;
            public String imagePath;
            public String codeId;
            public String codeDesc;
        }
    }

    public static class ReportPersonListDao extends BaseDao {

        public List<ReportPersonDao> data;

        /**
         * A person entry carries department and position ids, temporary ones beside them, and a
         * name and phone number.
         */
        public static class ReportPersonDao {
            public String tempPositionId;
            public String positionStatusCode;
            public String updatedDt;
            public String telPhoneNum;
            public String tempDepartId;
            public String positionName;
            public String description;
            public String createdDt;
            public String departId;
            public String teacherId;
            public String departName;
            public String positionId;
            public String isDeleted;
            public String userId;
            public String userName;
            public int version;
        }
    }
}
