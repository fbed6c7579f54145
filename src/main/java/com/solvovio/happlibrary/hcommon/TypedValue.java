package com.solvovio.happlibrary.hcommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvovio.happlibrary.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;

/**
 * A typed value with an optional range or option list
 * @see ValueType
 */
public final class TypedValue 
{
    private int[]			intArray;
    private byte[]			byteArray;
    private ArrayList		list;
    private String[]        stringArray;
	
    private Integer			intValue;
    private Double			doubleValue;
    private String			stringValue;
    private Object			rangeMin;
    private Object			rangeMax;
    
    /**
     * The type decides which field holds the value; the other fields are ignored. rangeMin and
     * rangeMax hold Integer for INTEGER, Double for DOUBLE, and null otherwise.
     */
    private ValueType		type;
    
    /**
     * Constructor - create a Value of Unknown type
     */
    public TypedValue()
    {
		// For UNKNOWN, getValue returns null, toString gives "", and appendTo adds " unknown".
		// Every setter returns false.
		type = ValueType.UNKNOWN;
    }
	
	/**
	 * Constructor - create a DoubleValue
	 * @param value		initial value
	 * @param min		minimum value
	 * @param max		maximum value
	 */
    public TypedValue(Double value, Double min, Double max)
	{
		type = ValueType.DOUBLE;
		doubleValue = value;
		rangeMin = min;
		rangeMax = max;
		list = null;
	}
	
	/**
	 * Constructor - create a IntegerValue
	 * @param value		initial value
	 * @param min		minimum value
	 * @param max		maximum value
	 */
    public TypedValue(Integer value, Integer min, Integer max)
	{
		type = ValueType.INTEGER;
		intValue = value;
		rangeMin = min;
		rangeMax = max;
		list = null;
	}
	
	/**
	 * Constructor - create a StringValue
	 * @param value	initial value
	 */
    public TypedValue(String value)
	{
		type = ValueType.STRING;
		stringValue = value;
		rangeMin = null;
		rangeMax = null;
		list = null;
	}
	
	/**
	 * Constructor - create a StringValue with an option list
	 * @param value	initial value
	 * @param sl		option list
	 */
    public TypedValue(String value, ArrayList sl)
	{
		type = ValueType.STRING;
		stringValue = value;
		rangeMin = null;
		rangeMax = null;
		list = sl;
	}
	
	/**
	 * Constructor - create a StringValue with an option list
	 * @param value		initial value
	 * @param sl		option list
	 */
    public TypedValue(String value, String[] sl)
	{
		type = ValueType.STRING;
		stringValue = value;
		rangeMin = null;
		rangeMax = null;
		// Copies the array, so later changes to sl do not reach the option list. A null sl throws.
		list = new ArrayList<String>(Arrays.asList(sl));
	}
	
	/**
	 * Constructor - create a ByteArray
	 * @param value		byte array
	 */
    public TypedValue(byte[] value)
	{
		type = ValueType.ARRAY_BYTE;
		byteArray = value;
		rangeMin = null;
		rangeMax = null;
		list = null;
	}
	
	/**
	 * Constructor - create a IntArray
	 * @param value		integer array
	 */
    public TypedValue(int[] value)
	{
		type = ValueType.ARRAY_INTEGER;
		intArray = value;
		rangeMin = null;
		rangeMax = null;
		list = null;
	}
	
	/**
	 * Constructor - create a StringArray
	 * @param value		string array
	 */
    public TypedValue(String[] value)
	{
		type = ValueType.ARRAY_STRING;
		stringArray = value;
		rangeMin = null;
		rangeMax = null;
		list = null;
	}
	
	/**
	 * load bitmap associated with this typed value
	 * @param context	calling context
	 * @return			loaded bitmap
	 */
	public Bitmap loadBitmap(Context context)
	{
		Bitmap bmp = null;
		
		switch(type)
		{
		case ARRAY_BYTE:
			bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_byte_array);
			break;
			
		case ARRAY_INTEGER:
			bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_int_array);
			break;
			
		case ARRAY_STRING:
			bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_string_array);
			break;
			
		case DOUBLE:
			bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_double);
			break;
			
		case INTEGER:
			// An INTEGER whose range is exactly 0 to 1 gets the boolean icon.
			if(Integer.valueOf(0).equals(rangeMin) && Integer.valueOf(1).equals(rangeMax))
				bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_boolean);
			else
				bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_integer);	
			break;
			
		case STRING:
			bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_string);
			break;
			
		case UNKNOWN:
		default:
			break;
			
		}
		
		// Null for UNKNOWN.
		return bmp;
	}
	
	/**
	 * gets option list, if available
	 * @return		option list
	 */
	public ArrayList getList()
	{
		// Null for non-string values. A String loaded from xml without a Range attribute gives an
		// empty list.
		return list;
	}
	
	/**
	 * set a double value
	 * @param value		new value
	 * @return		success
	 */
	public boolean setDouble(Double value)
	{
		boolean flag = false;
		
		if(type == ValueType.DOUBLE)
		{
			flag = true;
			doubleValue = value;
		}
		
		return flag;
	}
	
	/**
	 * set an integer value
	 * @param value	new value
	 * @return		success
	 */
	public boolean setInteger(Integer value)
	{
		boolean flag = false;
		
		if(type == ValueType.INTEGER)
		{
			flag = true;
			intValue = value;
		}
		
		return flag;
	}
	
	/**
	 * set the value from its string form
	 * @param value	new value
	 * @return		success
	 */
	public boolean setFromString(String value)
	{
		// Returns false for ARRAY_STRING and UNKNOWN. A parse failure returns false and leaves the
		// old value, so "1.5" fails for INTEGER. The hex conversions always report success.
		boolean flag = false;
		
		switch(type)
		{
		case INTEGER:
			try
			{
				intValue = Integer.parseInt(value);
				flag = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		case DOUBLE:
			try
			{
				doubleValue = Double.parseDouble(value);
				flag = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		case STRING:
			stringValue = value;
			flag = true;
			break;
			
		case ARRAY_INTEGER:
			intArray = AppUtils.hexToInts(value);
			flag = true;
			break;
			
		case ARRAY_BYTE:
			byteArray = AppUtils.hexToBytes(value);
			flag = true;
			break;
		}
		
		return flag;
	}
	
	/**
	 * set string array
	 * @param value	String arraylist
	 * @return success
	 */
	public boolean setStringArray(ArrayList value)
	{
		boolean flag = false;
		
		if(type == ValueType.ARRAY_STRING)
		{
			flag = true;
			// Copies the elements into a new array. A non-String element throws
			// ArrayStoreException.
			stringArray = new String[value.size()];
			value.toArray(stringArray);
		}
		
		return flag;
	}
	
	/**
	 * create a TypedValue from an Xml node
	 * @param root		xml node defining TypedValue
	 * @return		success
	 */
	public boolean loadFromXml(Element root)
	{
		// Absent attributes read as "". An unrecognized Type returns false and changes nothing.
		// Number parse errors are not caught, and fields set before the failure keep their new
		// values. An absent RangeMin or RangeMax leaves the previous bound in place.
		boolean flag = false;
		
		String typeText = root.getAttribute("Type");
		String valueText = root.getAttribute("Value");
		String rangeMinText = root.getAttribute("RangeMin");
	    String rangeMaxText = root.getAttribute("RangeMax");
	    String rangeText = root.getAttribute("Range");
	    
        // Type names are compared ignoring case.
        if(typeText.equalsIgnoreCase("Integer"))
        {
	        type = ValueType.INTEGER;
            if(!valueText.isEmpty())
            	intValue = Integer.parseInt(valueText);
            else
            	intValue = 0;
            list = null;
            if(!rangeMinText.isEmpty())
            	rangeMin = Integer.parseInt(rangeMinText);
            if(!rangeMaxText.isEmpty())
            	rangeMax = Integer.parseInt(rangeMaxText);
            flag = true;
        }
        else if(typeText.equalsIgnoreCase("Double"))
        {
	        type = ValueType.DOUBLE;
            if(!valueText.isEmpty())
            	doubleValue = Double.parseDouble(valueText);
            else
            	doubleValue = 0.0;
            list = null;
            if(!rangeMinText.isEmpty())
            	rangeMin = Double.parseDouble(rangeMinText);
            if(!rangeMaxText.isEmpty())
            	rangeMax = Double.parseDouble(rangeMaxText);
            flag = true;
        }
        else if(typeText.equalsIgnoreCase("String"))
        {
	        type = ValueType.STRING;
            // Decoding also turns '+' into a space.
            if(!valueText.isEmpty())
            	stringValue = URLDecoder.decode(valueText);
            else
            	stringValue = "";
            rangeMin = null;
            rangeMax = null;
            list = new ArrayList();
            
            // Splits Range on '|' and trims each option. For example, "a | b||c|" gives "a", "b",
            // "", "c". Empty options in the middle are kept; a trailing empty option is dropped.
            int strln = rangeText.length();
            int pos1 = rangeText.indexOf("|");
            
            while(pos1 >= 0 && pos1 < strln)
            {
            		String element = rangeText.substring(0,pos1).trim();
            		list.add(element);
	            	rangeText = rangeText.substring(pos1 + 1).trim();
	            	strln = rangeText.length();
	            	pos1 = rangeText.indexOf("|");
            }
            
            if(!rangeText.isEmpty())
            {
            	list.add(rangeText);
            }

            flag = true;
        }
        else if(typeText.equalsIgnoreCase("int[]"))
        {
	        type = ValueType.ARRAY_INTEGER;
            if(!valueText.isEmpty())
                intArray = AppUtils.hexToInts(valueText);
            else
            	intArray = new int[0];
            flag = true;
        }
        else if(typeText.equalsIgnoreCase("byte[]"))
        {
	        type = ValueType.ARRAY_BYTE;
            if(!valueText.isEmpty())
                byteArray = AppUtils.hexToBytes(valueText);
            else
            	byteArray = new byte[0];
            flag = true;
        }
        else if(typeText.equalsIgnoreCase("String[]"))
        {
	        type = ValueType.ARRAY_STRING;
	        if(!valueText.isEmpty())
	        {
	        	// Decodes before splitting, so an encoded '|' also acts as a separator. Elements
	        	// are not trimmed. For example, "a||b|" gives "a", "", "b".
	        	valueText = URLDecoder.decode(valueText);
	        	int pos1 = 0;
	        	int pos2 = valueText.indexOf("|",pos1);
	        	ArrayList al = new ArrayList();
	            
	            while(pos2 >= 0)
	            {
	            		String element = valueText.substring(pos1,pos2);
	            		al.add(element);
	            		pos1 = pos2 + 1;
	            		pos2 = valueText.indexOf("|",pos1);
	            }
	            
	            // add the part after the last separator
	            if(!valueText.substring(pos1).isEmpty())
	            {
	            	al.add(valueText.substring(pos1));
	            }
	            
	            if(al.size() > 0)
	            {
	            		stringArray = new String[al.size()];
	            		al.toArray(stringArray);
	            }
	            else
	            {
	            		stringArray = new String[0];
	            }
	        }
	        else
	        {
	        	stringArray = new String[0];
	        }
	        
	        flag = true;
        }
        
        return flag;
	}
	
	/**
	 * set byte array
	 * @param value		byte array
	 * @return		success
	 */
	public boolean setByteArray(byte[] value)
	{
		boolean flag = false;
		
		if(type == ValueType.ARRAY_BYTE)
		{
			flag = true;
			byteArray = value;
		}
		
		return flag;
	}
	
	/**
	 * set integer array
	 * @param value		integer array
	 * @return		success
	 */
	public boolean setIntArray(int[] value)
	{
		boolean flag = false;
		
		if(type == ValueType.ARRAY_INTEGER)
		{
			flag = true;
			intArray = value;
		}
		
		return flag;
	}
	
	/**
	 * gets minimum value
	 * @return 	minimum value
	 */
	public Object getRangeMin()
	{
		return rangeMin;
	}
	
	/**
	 * append string representation of value into a string
	 * @param str	string to append to
	 * @return		new string
	 */
	public String appendTo(String str)
	{
		// Arrays are written as decimal numbers joined by ", ", not in the hex form that toString
		// gives. String arrays are joined with '|'.
		switch(type)
		{
			case INTEGER:
				str += Integer.toString(intValue);
				break;
			
			case DOUBLE:
				str += Double.toString(doubleValue);
				break;
				
			case STRING:
				str += stringValue;
				break;
				
			case ARRAY_STRING:
			{
				String tempStr = "";
				
				for(int i=0;i<stringArray.length;i++)
				{
					if(tempStr.isEmpty())
						tempStr += stringArray[i];
					else
						tempStr += ("|" + stringArray[i]);
				}
				
				str += tempStr;
			}
			break;
			
			case ARRAY_INTEGER:
				for(int i=0;i<intArray.length;i++)
				{
					if(i == 0)
						str += intArray[i];
					else
						str += (", " + intArray[i]);
				}
				break;
				
			case ARRAY_BYTE:
				for(int i=0;i<byteArray.length;i++)
				{
					if(i == 0)
						str += byteArray[i];
					else
						str += (", " + byteArray[i]);
				}
				break;
				
			default:
				str += " unknown";
			break;
		}
		
		return str;
	}
	
	/**
	 * gets max value
	 * @return	max value
	 */
	public Object getRangeMax()
	{
		return rangeMax;
	}
	
	/**
	 * gets value
	 * @return Object 	value
	 */
	public Object getValue()
	{
		// Arrays are returned as stored, not copied, so changes by the caller change this value.
		Object value = null;
		
		switch(type)
		{
			case INTEGER:
				value = intValue;
				break;
			
			case DOUBLE:
				value = doubleValue;
				break;
				
			case STRING:
				value = stringValue;
				break;
				
			case ARRAY_INTEGER:
				value = intArray;
				break;
				
			case ARRAY_BYTE:
				value = byteArray;
				break;

			case ARRAY_STRING:
				value = stringArray;
				break;
				
			default:
			break;
		}
		
		return value;
	}
	
	/**
	 * gets type of value
	 * @return 	type of value
	 */
    public ValueType getType() 
    {
		return type;
	}

	/**
	 * generates string representation of value
	 * @return	string representation of TypedValue.
	 */
	@Override
	public String toString()
	{
		String str = "";
		
		switch(type)
		{
			case INTEGER:
				str = Integer.toString(intValue);
				break;
			
			case DOUBLE:
				str = Double.toString(doubleValue);
				break;
				
			case STRING:
				str = stringValue;
				break;
				
			case ARRAY_INTEGER:
				// Uses the same AppUtils hex helpers that setFromString reads with.
				str = AppUtils.intsToHex(intArray);
				break;
				
			case ARRAY_BYTE:
				str = AppUtils.bytesToHex(byteArray);
				break;

			case ARRAY_STRING:
			String tempStr = "";
			
			for(int i=0;i<stringArray.length;i++)
			{
				if(tempStr.isEmpty())
					tempStr += stringArray[i];
				else
					tempStr += ("|" + stringArray[i]);
			}
			
			str = tempStr;
			break;
			
			default:
			break;
		}
		
		return str;
	}
	
}
