package com.ralbemex.data;

/**
 * One tool of the tool list: id, the fragment that computes it, name and icon.
 */
public class ToolInfo {
    private String id;
    private Class<?> fragmentClass;
    private String name;
    private int icorn;

    public ToolInfo(String id, Class<?> fragmentClass, String name, int icorn) {
        this.id = id;
        this.fragmentClass = fragmentClass;
        this.name = name;
        this.icorn = icorn;
    }

    public String getId() {
        return id;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getName() {
        return name;
    }

    public int getIcorn() {
        return icorn;
    }
}
