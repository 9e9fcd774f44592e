// Stand-in for the platform: an entity's metadata (its fields, from the entity's bos_formmeta row).
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType {

    private final Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();

    MainEntityType(String name) {
        super(name);
    }

    void addField(String name, String displayName, boolean dbIgnore) {
        fields.put(name, new Field(name, new LocaleString(displayName), dbIgnore));
    }

    public Map<String, IDataEntityProperty> getAllFields() {
        return fields;
    }

    private static final class Field implements IDataEntityProperty {

        private final String name;
        private final LocaleString displayName;
        private final boolean dbIgnore;

        Field(String name, LocaleString displayName, boolean dbIgnore) {
            this.name = name;
            this.displayName = displayName;
            this.dbIgnore = dbIgnore;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public LocaleString getDisplayName() {
            return displayName;
        }

        @Override
        public boolean isDbIgnore() {
            return dbIgnore;
        }
    }
}
