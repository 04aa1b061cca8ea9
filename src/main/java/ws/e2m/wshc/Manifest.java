package ws.e2m.wshc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission names, each prefixed with the app package name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="ws.e2m.wshc.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE ="ws.e2m.wshc.permission.MAPS_RECEIVE";
    }
}
