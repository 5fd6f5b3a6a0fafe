/*
 * Read-only article detail: a name, its content as a string, and an isCollection flag held as a
 * string.
 */
package com.melnoro.baseapp.discover.article.entity;

public class ArticleDetail {

    private String name;
    private String content;
    private String isCollection;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIsCollection() {
        return isCollection;
    }
}
