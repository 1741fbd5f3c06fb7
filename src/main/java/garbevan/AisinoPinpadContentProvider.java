/*
 * Exposes a managed .NET class to Android as a content provider, so the platform can create it and
 * route provider calls into .NET code. The static block registers a table that links each native
 * method to a managed handler. The constructor then ties the new Java object to its managed
 * instance. Each of the provider methods passes its arguments unchanged to a native twin and
 * returns what that twin gives back. A list of held objects lets the runtime keep other objects
 * reachable from Java for as long as this provider needs them.
 */
package garbevan;

public class AisinoPinpadContentProvider
	extends android.content.ContentProvider
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each line of this table has the form name, JNI signature and handler getter, split by
		// colons. For example, "n_onCreate:()Z:GetOnCreateHandler" binds n_onCreate, which takes
		// no arguments and returns a boolean, to the getter GetOnCreateHandler. Class
		// initialization runs this block before any instance exists, so every n_ method is bound
		// before it can be called.
		__md_methods = 
			"n_delete:(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I:GetDelete_Landroid_net_Uri_Ljava_lang_String_arrayLjava_lang_String_Handler\n" +
			"n_getType:(Landroid/net/Uri;)Ljava/lang/String;:GetGetType_Landroid_net_Uri_Handler\n" +
			"n_insert:(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;:GetInsert_Landroid_net_Uri_Landroid_content_ContentValues_Handler\n" +
			"n_onCreate:()Z:GetOnCreateHandler\n" +
			"n_query:(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;:GetQuery_Landroid_net_Uri_arrayLjava_lang_String_Ljava_lang_String_arrayLjava_lang_String_Ljava_lang_String_Handler\n" +
			"n_update:(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I:GetUpdate_Landroid_net_Uri_Landroid_content_ContentValues_Ljava_lang_String_arrayLjava_lang_String_Handler\n" +
			"";
		// The first argument names the managed type and its assembly in the form "Type, Assembly".
		// A rename on the .NET side must be copied into this string.
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Pinpad.AisinoPinpadContentProvider, Seldaren.Compact.Core", AisinoPinpadContentProvider.class, __md_methods);
	}


	public AisinoPinpadContentProvider ()
	{
		super ();
		// The exact-class test means a subclass instance skips this activation. The empty
		// signature and empty argument array match a parameterless managed constructor.
		if (getClass () == AisinoPinpadContentProvider.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Pinpad.AisinoPinpadContentProvider, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}


	public int delete (android.net.Uri uri, java.lang.String selection, java.lang.String[] selectionArgs)
	{
		// The provider contract is carried out in full by the managed handler registered for
		// n_delete. The same holds for the other five overrides.
		return n_delete (uri, selection, selectionArgs);
	}

	private native int n_delete (android.net.Uri uri, java.lang.String selection, java.lang.String[] selectionArgs);


	public java.lang.String getType (android.net.Uri uri)
	{
		return n_getType (uri);
	}

	private native java.lang.String n_getType (android.net.Uri uri);


	public android.net.Uri insert (android.net.Uri uri, android.content.ContentValues values)
	{
		return n_insert (uri, values);
	}

	private native android.net.Uri n_insert (android.net.Uri uri, android.content.ContentValues values);


	public boolean onCreate ()
	{
		return n_onCreate ();
	}

	private native boolean n_onCreate ();


	public android.database.Cursor query (android.net.Uri uri, java.lang.String[] projection, java.lang.String selection, java.lang.String[] selectionArgs, java.lang.String sortOrder)
	{
		return n_query (uri, projection, selection, selectionArgs, sortOrder);
	}

	private native android.database.Cursor n_query (android.net.Uri uri, java.lang.String[] projection, java.lang.String selection, java.lang.String[] selectionArgs, java.lang.String sortOrder);


	public int update (android.net.Uri uri, android.content.ContentValues values, java.lang.String selection, java.lang.String[] selectionArgs)
	{
		return n_update (uri, values, selection, selectionArgs);
	}

	private native int n_update (android.net.Uri uri, android.content.ContentValues values, java.lang.String selection, java.lang.String[] selectionArgs);

	/**
	 * The list is created on the first add and is never set back to null. A clear empties it but
	 * keeps the list itself.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
