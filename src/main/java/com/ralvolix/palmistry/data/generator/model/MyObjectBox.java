/*
 * Assembles the ObjectBox schema for the store. getModel uses a ModelBuilder to declare eleven
 * entities, each with an id and uid and with properties that carry type codes, flags, ids and
 * uids, and it records the last id used at each level before serializing the model. builder wraps
 * that model in a BoxStoreBuilder and registers each entity's EntityInfo. The numbers here and in
 * each *_ metadata class must agree, and the last-id markers must cover every id in use so new
 * entities or properties receive unused ids.
 */
package com.ralvolix.palmistry.data.generator.model;

import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPredictionDb_;
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPredictionDb_;
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPredictionDb_;
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicPredictionDb_;
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPredictionDb_;
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPredictionDb_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    /**
     * Returns a builder rather than a store: the caller opens the store by calling build() on it,
     * possibly after further configuration.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(getModel());
        // The eleven EntityInfo instances registered here are the same eleven entities declared in
        // getModel, each linking a stored entity to its Java class and cursor factory.
        boxStoreBuilder.entity(PalmPrediction_.__INSTANCE);
        boxStoreBuilder.entity(Prediction_.__INSTANCE);
        boxStoreBuilder.entity(TopicPrediction_.__INSTANCE);
        boxStoreBuilder.entity(SolarPredictionDb_.__INSTANCE);
        boxStoreBuilder.entity(DailyPredictionDb_.__INSTANCE);
        boxStoreBuilder.entity(MonthlyPredictionDb_.__INSTANCE);
        boxStoreBuilder.entity(YearlyPredictionDb_.__INSTANCE);
        boxStoreBuilder.entity(WeeklyPredictionDb_.__INSTANCE);
        boxStoreBuilder.entity(TopicPredictionDb_.__INSTANCE);
        boxStoreBuilder.entity(TopicsPack_.__INSTANCE);
        boxStoreBuilder.entity(MatchesPack_.__INSTANCE);
        return boxStoreBuilder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Records the highest entity id in use, with its uid. That is 12, from TopicPredictionDb
        // below, so a new entity would get 13.
        modelBuilder.lastEntityId(12, 1624961848732970463L);
        // No entity here declares an index or a relation, so both counters stay at zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("PalmPrediction");
        // lastPropertyId repeats the id and uid of the highest property, here language with 5, and
        // has to be raised when a property is added.
        entity.id(1, 6958984921506864815L).lastPropertyId(5, 6118107722268843245L);
        // The second argument to property() is the type code: 6 for long, 9 for String and 5 for
        // int, as the generated metadata classes declare. Id properties get flags 1, other numeric
        // ones 4, and strings none.
        entity.property("id", 6).id(1, 6324310402103224691L).flags(1);
        entity.property("text", 9).id(2, 4334050704688508959L);
        entity.property("type", 6).id(3, 2518747047018225218L).flags(4);
        entity.property("usedDate", 6).id(4, 1108553272158328269L).flags(4);
        entity.property("language", 9).id(5, 6118107722268843245L);
        // entityDone closes the current entity before the next call to entity starts another.
        entity.entityDone();
        ModelBuilder.EntityBuilder entity2 = modelBuilder.entity("Prediction");
        entity2.id(2, 165528199656537564L).lastPropertyId(7, 507721933121376586L);
        entity2.property("id", 6).id(1, 5691980482529855831L).flags(1);
        entity2.property("text", 9).id(2, 7067271602101542471L);
        entity2.property("usedPeriod", 6).id(3, 5009395636144081569L).flags(4);
        entity2.property("usedSign", 6).id(4, 8242123377869110653L).flags(4);
        entity2.property("usedDate", 6).id(5, 6045415608046640429L).flags(4);
        entity2.property("chapter", 6).id(6, 8511211530348972537L).flags(4);
        entity2.property("language", 9).id(7, 507721933121376586L);
        entity2.entityDone();
        ModelBuilder.EntityBuilder entity3 = modelBuilder.entity("TopicPrediction");
        // TopicPrediction and TopicPredictionDb are separate entities, 3 and 12, and each has its
        // own property ids.
        entity3.id(3, 5130349590440269427L).lastPropertyId(8, 8887539441457508727L);
        entity3.property("id", 6).id(1, 3639810105136966805L).flags(1);
        entity3.property("text", 9).id(2, 585657801365835036L);
        entity3.property("value", 6).id(3, 9154532834060232533L).flags(4);
        entity3.property("topic", 6).id(4, 4156379309424336324L).flags(4);
        entity3.property("usedSign", 6).id(5, 7724376861843879756L).flags(4);
        entity3.property("usedDate", 6).id(6, 5264276178499190492L).flags(4);
        entity3.property("chapter", 6).id(7, 4490255469241152710L).flags(4);
        entity3.property("language", 9).id(8, 8887539441457508727L);
        entity3.entityDone();
        ModelBuilder.EntityBuilder entity4 = modelBuilder.entity("SolarPredictionDb");
        // Entity ids follow no listing order: this one is 11 while TopicsPack is 4, and id 6 is
        // used by none of the eleven entities.
        entity4.id(11, 3781624905381551538L).lastPropertyId(5, 8642484520254284856L);
        entity4.property("id", 6).id(1, 5597945496944880991L).flags(1);
        entity4.property("title", 9).id(2, 2760196537812436741L);
        entity4.property("text", 9).id(3, 1432246254765940909L);
        // Property ids are scoped to one entity, so timestamp is 4 here but 8 in
        // DailyPredictionDb.
        entity4.property("timestamp", 6).id(4, 4742459581511356065L).flags(4);
        entity4.property("language", 9).id(5, 8642484520254284856L);
        entity4.entityDone();
        ModelBuilder.EntityBuilder entity5 = modelBuilder.entity("DailyPredictionDb");
        // Property ids need not be contiguous. This entity uses 1, 2, 3, 8 and 7, and
        // lastPropertyId names 8, the highest, so a new property would take 9.
        entity5.id(7, 5036725387547902823L).lastPropertyId(8, 2139355666741508365L);
        entity5.property("id", 6).id(1, 436808231410251147L).flags(1);
        entity5.property("text", 9).id(2, 2549211490466552815L);
        entity5.property("signId", 6).id(3, 8655068907421672112L).flags(4);
        entity5.property("timestamp", 6).id(8, 2139355666741508365L).flags(4);
        // The property calls also need not follow id order: language, with id 7, comes after
        // timestamp, with 8.
        entity5.property("language", 9).id(7, 4034995153829505750L);
        entity5.entityDone();
        ModelBuilder.EntityBuilder entity6 = modelBuilder.entity("MonthlyPredictionDb");
        entity6.id(9, 7036247920791230612L).lastPropertyId(8, 3792373791424327506L);
        entity6.property("id", 6).id(1, 3654919267044694122L).flags(1);
        entity6.property("titleFirst", 9).id(2, 6846286728341823544L);
        entity6.property("textFirst", 9).id(3, 8730208623568725515L);
        entity6.property("titleSecond", 9).id(4, 1569967730267660288L);
        entity6.property("textSecond", 9).id(5, 5475284714680794338L);
        entity6.property("signId", 6).id(6, 6404138029382464607L).flags(4);
        entity6.property("timestamp", 6).id(7, 3153261165844203565L).flags(4);
        entity6.property("language", 9).id(8, 3792373791424327506L);
        entity6.entityDone();
        ModelBuilder.EntityBuilder entity7 = modelBuilder.entity("YearlyPredictionDb");
        // Here the ids are 1 to 6, then 9 and 8, so lastPropertyId is 9, taken from year.
        entity7.id(10, 4553492145322477555L).lastPropertyId(9, 6359689058194892397L);
        entity7.property("id", 6).id(1, 7617614805558111827L).flags(1);
        entity7.property("titleFirst", 9).id(2, 8829547764816207125L);
        entity7.property("textFirst", 9).id(3, 1611752924757373045L);
        entity7.property("titleSecond", 9).id(4, 1936549604881113630L);
        entity7.property("textSecond", 9).id(5, 6722008153200653603L);
        entity7.property("signId", 6).id(6, 9027208920302998712L).flags(4);
        entity7.property("year", 6).id(9, 6359689058194892397L).flags(4);
        entity7.property("language", 9).id(8, 7199924230900770880L);
        entity7.entityDone();
        ModelBuilder.EntityBuilder entity8 = modelBuilder.entity("WeeklyPredictionDb");
        entity8.id(8, 8201613334457000337L).lastPropertyId(4, 9073359253963995312L);
        entity8.property("id", 6).id(1, 9010726509922829708L).flags(1);
        entity8.property("text", 9).id(2, 4917008011797411656L);
        entity8.property("usedDate", 6).id(3, 8973280844446669441L).flags(4);
        entity8.property("language", 9).id(4, 9073359253963995312L);
        entity8.entityDone();
        ModelBuilder.EntityBuilder entity9 = modelBuilder.entity("TopicPredictionDb");
        // Entity id 12 and its uid are the pair passed to lastEntityId at the top, since this is
        // the highest entity id.
        entity9.id(12, 1624961848732970463L).lastPropertyId(7, 4431138854015998370L);
        entity9.property("id", 6).id(1, 8698692744995242484L).flags(1);
        entity9.property("topicId", 6).id(2, 2535304456519499787L).flags(4);
        entity9.property("name", 9).id(3, 8701757256665475981L);
        entity9.property("text", 9).id(4, 3713277950887780436L);
        entity9.property("rate", 6).id(5, 2422334040992013976L).flags(4);
        entity9.property("usedDate", 6).id(6, 101826706109417007L).flags(4);
        entity9.property("language", 9).id(7, 4431138854015998370L);
        entity9.entityDone();
        ModelBuilder.EntityBuilder entity10 = modelBuilder.entity("TopicsPack");
        // TopicsPack has nine long properties, ids 1 to 9, with flags 4 on every one except the
        // id.
        entity10.id(4, 3207852598893723894L).lastPropertyId(9, 6144163478254878684L);
        entity10.property("id", 6).id(1, 3017362559394120369L).flags(1);
        entity10.property("timeStamp", 6).id(2, 720875019534965560L).flags(4);
        entity10.property("usedSign", 6).id(3, 7732216006774885818L).flags(4);
        entity10.property("health", 6).id(4, 7953722046861891055L).flags(4);
        entity10.property("emotional", 6).id(5, 5318307492269287260L).flags(4);
        entity10.property("professional", 6).id(6, 2823733772421590262L).flags(4);
        entity10.property("travel", 6).id(7, 600820887277617919L).flags(4);
        entity10.property("luck", 6).id(8, 2975842056774630545L).flags(4);
        entity10.property("relations", 6).id(9, 6144163478254878684L).flags(4);
        entity10.entityDone();
        ModelBuilder.EntityBuilder entity11 = modelBuilder.entity("MatchesPack");
        // These ids must equal those in MatchesPack_: entity 5 and property ids 1 to 4.
        entity11.id(5, 3336933563752320978L).lastPropertyId(4, 964271109800443898L);
        entity11.property("id", 6).id(1, 5301351584300086600L).flags(1);
        entity11.property("timeStamp", 6).id(2, 6506305160361996375L).flags(4);
        entity11.property("usedSign", 6).id(3, 3752684535121313633L).flags(4);
        // Type code 5 marks the int property, and MatchesPack_ declares value as Integer.TYPE.
        entity11.property("value", 5).id(4, 964271109800443898L).flags(4);
        entity11.entityDone();
        // The serialized model is what builder passes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
