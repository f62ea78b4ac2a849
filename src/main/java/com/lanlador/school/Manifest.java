package com.lanlador.school;

public final class Manifest {

    public static final class permission {
        /**
         * Custom permission name. Its prefix is com.lanlador.schoolyard, not this class's package.
         */
        public static final String XGPUSH_RECEIVE = "com.lanlador.schoolyard.permission.XGPUSH_RECEIVE";
    }
}
