package com.privono.app.star.model;

import io.realm.RealmObject;

/**
 * Car type kept in Realm; CarTypeRepository.getCarTypes reads back the stored ones. No caller reads
 * a field of it yet.
 */
public class CarType extends RealmObject {
}
