package com.alvatix.mis.entity;

/**
 * A component type to pick: id and name.
 */
public class ComponentType {

    private int id;

    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
