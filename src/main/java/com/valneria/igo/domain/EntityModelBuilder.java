package com.valneria.igo.domain;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class EntityModelBuilder {
	private static void registerCartInfo(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CartInfo");
		// The 5 here is the same value CartInfoMeta.getEntityId() returns.
		entityBuilder.id(5, 5103561230572368612L);
		// This pair must repeat the pair passed to id() for check, the last property block below.
		entityBuilder.lastPropertyId(6, 2489564436707209826L);
		entityBuilder.flags(1);
		{
			// Type codes in this file: 6 for every long field, 9 for each String, 5 for each int,
			// matching the classes in the Meta files.
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
			propertyBuilder.id(1, 1834065497404255819L);
			propertyBuilder.flags(1);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("marketId", 6);
			propertyBuilder.id(2, 5810668954134194280L);
			propertyBuilder.flags(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("goodsId", 6);
			propertyBuilder.id(3, 823325305096228138L);
			propertyBuilder.flags(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("tspec", 9);
			propertyBuilder.id(4, 6693573747496441167L);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("number", 5);
			propertyBuilder.id(5, 9189964983345336513L);
			propertyBuilder.flags(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("check", 5);
			propertyBuilder.id(6, 2489564436707209826L);
			propertyBuilder.flags(4);
		}
		entityBuilder.entityDone();
	}

	private static void registerRemindInfo(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RemindInfo");
		// The 6 here is what RemindInfoMeta.getEntityId() returns. It is also the number passed to
		// modelBuilder.lastEntityId in buildModelBytes.
		entityBuilder.id(6, 647556217681703543L);
		// Repeats the goodsName pair, the last property block of this entity.
		entityBuilder.lastPropertyId(4, 816490405050954076L);
		entityBuilder.flags(1);
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
			propertyBuilder.id(1, 807685514554762475L);
			propertyBuilder.flags(1);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("time", 6);
			propertyBuilder.id(2, 7016927871211239174L);
			propertyBuilder.flags(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("goodsId", 6);
			propertyBuilder.id(3, 4879751276859851066L);
			propertyBuilder.flags(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("goodsName", 9);
			propertyBuilder.id(4, 816490405050954076L);
		}
		entityBuilder.entityDone();
	}

	private static void registerSearchEntity(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchEntity");
		// The 3 here is what SearchEntityMeta.getEntityId() returns.
		entityBuilder.id(3, 6880592121925227829L);
		entityBuilder.lastPropertyId(2, 7663056288072397751L);
		entityBuilder.flags(1);
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
			propertyBuilder.id(1, 54817664941548475L);
			propertyBuilder.flags(1);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("search", 9);
			propertyBuilder.id(2, 7663056288072397751L);
			propertyBuilder.flags(2080);
			// This is the only property with an indexId call. Its pair must repeat modelBuilder.lastIndexId in
			// buildModelBytes.
			propertyBuilder.indexId(1, 5220981982952662998L);
		}
		entityBuilder.entityDone();
	}

	public static BoxStoreBuilder buildObjectBoxModel() {
		// The model bytes are built before any Meta instance is registered on the store builder.
		BoxStoreBuilder boxModel = new BoxStoreBuilder(buildModelBytes());
		boxModel.entity(CartInfoMeta.instance);
		boxModel.entity(RemindInfoMeta.instance);
		boxModel.entity(SearchEntityMeta.instance);
		return boxModel;
	}

	private static byte[] buildModelBytes() {
		ModelBuilder modelBuilder = new ModelBuilder();
		// Same pair as RemindInfo's entityBuilder.id call, the highest entity number registered
		// here.
		modelBuilder.lastEntityId(6, 647556217681703543L);
		// Same pair as the search property's indexId call.
		modelBuilder.lastIndexId(1, 5220981982952662998L);
		modelBuilder.lastRelationId(0, 0);
		registerCartInfo(modelBuilder);
		registerRemindInfo(modelBuilder);
		registerSearchEntity(modelBuilder);
		return modelBuilder.build();
	}
}
