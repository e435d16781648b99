package io.realm;

public class q extends i {

    private q(ap cache) {
        super(cache);
    }

    private q(ar conf) {
        super(conf);
    }

    /**
     * Returns an instance of the Realm for the given configuration.
     *
     * @param config configuration used to open the Realm.
     * @throws IllegalArgumentException if no configuration is provided.
     */
    public static q b(ar config) {
        // A null config is rejected here.
        if (config == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Instances are obtained through ap.a; both constructors are private.
        return ap.a(config, q.class);
    }

    static q a(ap cache) {
        return new q(cache);
    }

    static q c(ar config) {
        return new q(config);
    }

    /**
     * Removes all objects from the table with the given name.
     */
    public final void le(String tableName) {
        aGV();
        aGW();
        fhT.lB(tableName).clear();
    }

}
