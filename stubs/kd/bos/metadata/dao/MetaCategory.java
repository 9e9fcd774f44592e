// Stand-in for the platform: the kinds of metadata.
package kd.bos.metadata.dao;

public enum MetaCategory {
    Form
}
