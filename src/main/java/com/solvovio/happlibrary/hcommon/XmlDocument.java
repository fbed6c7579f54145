package com.solvovio.happlibrary.hcommon;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Wrapper around a W3C XML Document
 *
 */
public final class XmlDocument 
{
    /**
     * Null when the string constructor fails. Check isValid before getRootElement.
     */
    private Document document;
    private boolean valid;
    
    /**
     * Create xml document
     */
    public XmlDocument()
    {
    		// The new document has no root element, so toString gives "" until one is added.
    		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    		document = null;
    		valid = false;
    	    
        try
        {
            DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            valid = true;
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * reconstitute XmlDocument from string
     * @param xml	string
     */
    public XmlDocument(String xml)
	{
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    valid = false;
	    
	    try
	    {
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			// external entities and DTDs read as empty: nothing is fetched
			documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	        InputSource inputSource = new InputSource();
	        // Reads from a character stream, so the encoding declared inside the xml is not used
	        // to decode it.
	        inputSource.setCharacterStream(new StringReader(xml));
	        
	        document = documentBuilder.parse(inputSource);
	        valid = true;
	    } 
	    catch (ParserConfigurationException e) 
	    {
            e.printStackTrace();
	    } 
	    catch (SAXException e) 
	    {
            e.printStackTrace();
	    } 
	    catch (IOException e) 
	    {
            e.printStackTrace();
	    }
	}
    
    /**
     * escape the characters that xml markup reserves
     * @param text	text or attribute value
     * @return		text with its entities
     */
    private static String escape(String text)
    {
    	// '&' is replaced first so the entities made by the later replacements are not escaped
    	// twice. For example, "<" becomes "&lt;", not "&amp;lt;".
    	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    /**
     * get string representation of a node
     * (comments and processing instructions hold no data and are left out)
     * @param node		Node in xml tree
     * @param indent	indentation
     * @return			string representation of the node and its sub-nodes
     */
    private String serialize(Node node, String indent)
    {
        StringBuilder sb = new StringBuilder();
    		
        if(node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
        {
        	// Text is written without indentation. CDATA is written out as escaped text.
        	sb.append(escape(node.getNodeValue()));
        }
        else if(node.getNodeType() == Node.ELEMENT_NODE || node.getNodeType() == Node.DOCUMENT_NODE)
        {
        	if(node.getNodeType() != Node.DOCUMENT_NODE)
        	{
        		// Get attributes
        		StringBuffer attl = new StringBuffer();
        		
        		// Each attribute is followed by an extra space, for example <a  x="1" >. This is
        		// still well-formed.
        		for(int i=0;i<node.getAttributes().getLength();i++)
        			attl.append(" ").append(node.getAttributes().item(i).getNodeName()).append("=\"").append(escape(node.getAttributes().item(i).getNodeValue())).append("\" ");
        			
        		// Start tag
        		sb.append(indent+"<").append(node.getNodeName()).append(" ").append(attl);
        	}
        	else
        	{
        		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        	}
        	
        	// Get children
        	NodeList children = node.getChildNodes();
        	
        	// An element without children is written self-closing. Each child is indented three
        	// more spaces.
        	if(children.getLength() != 0)
        	{
            	sb.append(">\n");
        		
        		int l = children.getLength();
        		
        		for(int i=0;i<l;i++)
        			sb.append(serialize(children.item(i),indent + "   "));
        		
            	// The document node has no tag to close.
            	if(node.getNodeType() != Node.DOCUMENT_NODE)
            		sb.append(indent+"</").append(node.getNodeName()).append(">\n");
        	}
        	else
        	{
        		sb.append(" />\n");
        	}
        }
        
        return sb.toString();
    }
    
    /**
     * get validity of document
     * @return	true if document is valid
     */
    public boolean isValid()
    {
    		return valid;
    }
    
    /**
     * get root element in document
     * @return 	root element
     */
    public Element getRootElement()
    {
    		// Returns null for an empty document. Throws if document is null.
    		return document.getDocumentElement();
    }
    
    /**
     * get string representation
     * @return	string representation of document
     */
    @Override
    public String toString()
    {
        String xml = "";
        
        try
        {
            // Serializing starts at the root element, so no xml declaration is written. A missing
            // root gives "".
            xml = serialize(document.getDocumentElement(),"");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return xml;
    }
    
}
