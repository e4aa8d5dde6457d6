// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation): the type of fragments start() takes.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
