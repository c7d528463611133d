public class Entity_Ref //an object contained within an entity_list to aid in list traversals.
{

	Entity_Ref Next;
	Entity_Ref Last;

	Entity_Object This;

	public Entity_Ref(Entity_Object p_This)
	{	
		This = p_This;				
	}
	
	
	/**
	 * Only drops the entity reference; Next and Last stay linked.
	 */
	public void destroy() //releases the referenced entity object
	{
	This = null;
	}
	
	

}
