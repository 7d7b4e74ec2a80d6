package kmipserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the in-memory object store of the stand-in KMIP server used to test the client
 * library without the real key vault server. It maps unique identifiers to managed objects and is
 * safe for the server's connection threads; nothing is kept after the server stops.
 */
public final class ObjectStore {
    public static final String CLASS_NAME = ObjectStore.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final ConcurrentMap<String, ManagedObject> objects =
            new ConcurrentHashMap<String, ManagedObject>();

    /**
     * @return a unique identifier not used before
     */
    public String newUid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Makes the object visible to other requests.
     *
     * @param object the object, made with a uid from newUid
     */
    public void put(ManagedObject object) {
        logger.entering(CLASS_NAME, "put: uid=" + object.getUid());
        objects.put(object.getUid(), object);
        logger.exiting(CLASS_NAME, "put");
    }

    /**
     * @param uid the unique identifier
     * @return the object
     * @throws KmipException Item Not Found if no object has the identifier
     */
    public ManagedObject get(String uid) throws KmipException {
        logger.entering(CLASS_NAME, "get: uid=" + uid);
        ManagedObject object = uid == null ? null : objects.get(uid);
        if (object == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_ITEM_NOT_FOUND,
                    "No object with identifier " + uid);
        }
        logger.exiting(CLASS_NAME, "get");
        return object;
    }

    /**
     * @return the objects stored now, in no particular order
     */
    public List<ManagedObject> getObjects() {
        return new ArrayList<ManagedObject>(objects.values());
    }

    /**
     * @param uid the unique identifier
     * @return true if an object was removed
     */
    public boolean remove(String uid) {
        logger.entering(CLASS_NAME, "remove: uid=" + uid);
        boolean removed = objects.remove(uid) != null;
        logger.exiting(CLASS_NAME, "remove: " + removed);
        return removed;
    }
}
