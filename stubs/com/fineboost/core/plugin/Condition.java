// Stand-in for the outside core's remote condition record (com.fineboost.core.plugin.Condition).
package com.fineboost.core.plugin;

public class Condition {
    public String expression;
    public Integer priority;
}
