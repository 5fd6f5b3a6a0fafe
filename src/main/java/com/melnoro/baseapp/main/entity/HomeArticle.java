/*
 * Gives an Article its own type for the home list and adds no members.
 */
package com.melnoro.baseapp.main.entity;

import com.melnoro.baseapp.discover.article.entity.Article;

public class HomeArticle extends Article {
}
