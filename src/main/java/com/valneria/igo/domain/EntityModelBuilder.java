package com.valneria.igo.domain;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class EntityModelBuilder {
	private static void registerCartInfo(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("CartInfo");
		// The 5 here is the same value CartInfoMeta.Z() returns.
		entityBuilder.e(5, 5103561230572368612L);
		// This pair must repeat the pair passed to d() for check, the last property block below.
		entityBuilder.f(6, 2489564436707209826L);
		entityBuilder.d(1);
		{
			// Type codes in this file: 6 for every long field, 9 for each String, 5 for each int,
			// matching the classes in the Meta files.
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("id", 6);
			propertyBuilder.d(1, 1834065497404255819L);
			propertyBuilder.c(1);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("marketId", 6);
			propertyBuilder.d(2, 5810668954134194280L);
			propertyBuilder.c(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("goodsId", 6);
			propertyBuilder.d(3, 823325305096228138L);
			propertyBuilder.c(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("tspec", 9);
			propertyBuilder.d(4, 6693573747496441167L);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("number", 5);
			propertyBuilder.d(5, 9189964983345336513L);
			propertyBuilder.c(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("check", 5);
			propertyBuilder.d(6, 2489564436707209826L);
			propertyBuilder.c(4);
		}
		entityBuilder.c();
	}

	private static void registerRemindInfo(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("RemindInfo");
		// The 6 here is what RemindInfoMeta.Z() returns. It is also the number passed to
		// modelBuilder.d in buildModelBytes.
		entityBuilder.e(6, 647556217681703543L);
		// Repeats the goodsName pair, the last property block of this entity.
		entityBuilder.f(4, 816490405050954076L);
		entityBuilder.d(1);
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("id", 6);
			propertyBuilder.d(1, 807685514554762475L);
			propertyBuilder.c(1);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("time", 6);
			propertyBuilder.d(2, 7016927871211239174L);
			propertyBuilder.c(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("goodsId", 6);
			propertyBuilder.d(3, 4879751276859851066L);
			propertyBuilder.c(4);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("goodsName", 9);
			propertyBuilder.d(4, 816490405050954076L);
		}
		entityBuilder.c();
	}

	private static void registerSearchEntity(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("SearchEntity");
		// The 3 here is what SearchEntityMeta.Z() returns.
		entityBuilder.e(3, 6880592121925227829L);
		entityBuilder.f(2, 7663056288072397751L);
		entityBuilder.d(1);
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("id", 6);
			propertyBuilder.d(1, 54817664941548475L);
			propertyBuilder.c(1);
		}
		{
			ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.g("search", 9);
			propertyBuilder.d(2, 7663056288072397751L);
			propertyBuilder.c(2080);
			// This is the only property with an e call. Its pair must repeat modelBuilder.e in
			// buildModelBytes.
			propertyBuilder.e(1, 5220981982952662998L);
		}
		entityBuilder.c();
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
		// Same pair as RemindInfo's entityBuilder.e call, the highest entity number registered
		// here.
		modelBuilder.d(6, 647556217681703543L);
		// Same pair as the search property's e call.
		modelBuilder.e(1, 5220981982952662998L);
		modelBuilder.f(0, 0);
		registerCartInfo(modelBuilder);
		registerRemindInfo(modelBuilder);
		registerSearchEntity(modelBuilder);
		return modelBuilder.a();
	}
}
