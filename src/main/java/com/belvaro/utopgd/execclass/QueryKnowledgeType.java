/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package com.belvaro.utopgd.execclass;

public class QueryKnowledgeType {
}
