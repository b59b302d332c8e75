/*
 * Turns a feed document stream into a Feed, with the url passed alongside the stream. Parser
 * setup, I/O and XML errors reach the caller as checked exceptions.
 */
package com.cyvotia.app724738.feed;

import com.cyvotia.app724738.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses a feed document into a Feed with its entries.
 */
public interface FeedReader {
	Feed read(String url, InputStream in) throws IOException, SAXException, ParserConfigurationException;
}
