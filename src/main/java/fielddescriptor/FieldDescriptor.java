/*
 * Pairs a field name with a map from annotation type to annotation, and bases equality, hashing
 * and the string form on both. The builder gathers annotations in its own HashMap, and build
 * copies that into an unmodifiable map, so later builder calls never change a descriptor already
 * built.
 */
package fielddescriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An immutable descriptor for a field: its name and the annotations attached to it,
 * keyed by annotation type. Built either directly through {@link #of(String)} or
 * through a {@link Builder}.
 */
public final class FieldDescriptor {
    private final String name;
    private final Map annotations;
    
    
    public static Builder builder(String name) {
        return new Builder(name);
    }
    
    /**
     * Uses the shared empty map, so the result equals a built descriptor with the same name and no
     * annotations.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }
    
    public String name() {
        return name;
    }
    
    /**
     * Returns null when no annotation of exactly that type was added.
     */
    public Annotation getAnnotation(Class annotationType) {
        return (Annotation)annotations.get(annotationType);
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor)other;
        return (name.equals(that.name) && annotations.equals(that.annotations));
    }
    
    @Override
    public int hashCode() {
        return name.hashCode() * 31 + annotations.hashCode();
    }
    
    @Override
    public String toString() {
        return "FieldDescriptor{name=" + name + ", properties=" +
                annotations.values() + "}";
    }
    
    
    private FieldDescriptor(String name, Map annotations) {
        this.name = name;
        this.annotations = annotations;
    }
    
    public static final class Builder {
        /**
         * Stays null until the first addAnnotation call, so build can share the empty map when
         * nothing was added.
         */
        private Map annotations = null;
        private final String name;
        
        
        Builder(String name) {
            this.name = name;
        }
        
        public FieldDescriptor build() {
            return new FieldDescriptor(name,
                    (annotations == null ? Collections.EMPTY_MAP
                            : Collections.unmodifiableMap(new HashMap(annotations))));
        }
        
        public Builder addAnnotation(Annotation annotation) {
            if (annotations == null) {
                annotations = new HashMap();
            }
            // Entries are keyed by annotation type, so a second annotation of the same type
            // replaces the first.
            annotations.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
