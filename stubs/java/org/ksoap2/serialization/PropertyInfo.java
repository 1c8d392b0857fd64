// Stand-in for ksoap2's PropertyInfo (no registry here serves ksoap2): the name, type and value of one property.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class OBJECT_CLASS = Object.class;

    public String name;
    public Object type = OBJECT_CLASS;
    public Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
